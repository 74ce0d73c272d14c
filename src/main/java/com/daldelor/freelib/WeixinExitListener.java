/*
 * Dialog button handler that finishes the binding activity through the bind task's outer
 * reference.
 */
package com.daldelor.freelib;

import android.content.DialogInterface;

class WeixinExitListener implements DialogInterface.OnClickListener {
    final FreeBindWeixin.BindWeixinTask owner;

    WeixinExitListener(FreeBindWeixin.BindWeixinTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.owner.outer.finish();
    }
}
