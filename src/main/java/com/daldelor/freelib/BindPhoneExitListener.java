/*
 * Dialog button handler that finishes the phone-binding activity through the task's outer
 * reference, whichever button was pressed.
 */
package com.daldelor.freelib;

import android.content.DialogInterface;

class BindPhoneExitListener implements DialogInterface.OnClickListener {
    final FreeBindPhone.BindPhoneTask owner;

    BindPhoneExitListener(FreeBindPhone.BindPhoneTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.owner.outer.finish();
    }
}
