/*
 * Runs when the switch-account warning is confirmed and opens FreeBindPhone with the Find extra
 * set to true, unlike BindPhoneListener, which passes no extras.
 */
package com.daldelor.freelib;

import android.content.DialogInterface;
import android.content.Intent;

class SwitchAccountConfirmListener implements DialogInterface.OnClickListener{
    final SwitchAccountListener listener;
    SwitchAccountConfirmListener(SwitchAccountListener listener){
        this.listener=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent regIntent = new Intent(listener.owner, FreeBindPhone.class);
        regIntent.putExtra("Find", true);
        listener.owner.startActivity(regIntent);
    }
}
