/*
 * Closes the owning activity on click, which returns to whichever screen launched it.
 */
package com.daldelor.freelib;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BackActivity owner;

    BackClickListener(BackActivity act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }
}
