/*
 * Starts FreeMore from the main activity on click. The main activity is not finished.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;

class MainMoreClickListener implements View.OnClickListener {
    final FreeMain owner;

    MainMoreClickListener(FreeMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner, FreeMore.class);
        this.owner.startActivity(intent);
    }
}
