/*
 * Dialog button handler with an empty body, so pressing the button does nothing beyond the
 * dialog's own dismissal.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final SummaryClickListener parent;

    CloseClickListener(SummaryClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int i) {
    }
}
