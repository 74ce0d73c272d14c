/*
 * Restarts FreeMain's HomeLoadTask on click, and ignores the click while owner.loading is set.
 */
package com.daldelor.freelib;

import android.view.View;

class RetryListener implements View.OnClickListener {
    final FreeMain owner;
    RetryListener(FreeMain context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        if (!owner.loading) {
            owner.new HomeLoadTask().execute();
        }
    }
}
