/*
 * Finishes the BackActivity it was built with whenever the attached view is clicked.
 */
package com.daldelor.freelib;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BackActivity activity;
    FinishClickListener(BackActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
