/*
 * Starts the FreeMore screen from FreeMain, passing no extras, whenever the attached view is
 * clicked.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;

class OpenMoreListener implements View.OnClickListener {
    final FreeMain owner;
    OpenMoreListener(FreeMain context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        Intent menuIntent = new Intent(owner, FreeMore.class);
        owner.startActivity(menuIntent);
    }
}
