/*
 * Opens the FreeBindPhone screen from the FreeMore screen it was built with, passing no extras,
 * whenever the attached view is clicked.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;

class BindPhoneListener implements View.OnClickListener {
    final FreeMore owner;
    BindPhoneListener(FreeMore context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        Intent regIntent = new Intent(owner, FreeBindPhone.class);
        owner.startActivity(regIntent);
    }
}
