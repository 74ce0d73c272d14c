/*
 * Starts the FreeDetail screen from the FreeMain screen it was built with whenever the attached
 * view is clicked.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;

class OpenDetailListener implements View.OnClickListener {
    final FreeMain owner;
    OpenDetailListener(FreeMain context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        Intent menuIntent = new Intent(owner, FreeDetail.class);
        owner.startActivity(menuIntent);
    }
}
