/*
 * Stores the chosen quantity on the current coupon, refreshes the totals and closes the dialog.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

class QuantityChoiceListener implements DialogInterface.OnClickListener {

    final QuantityClickListener parent;

    QuantityChoiceListener(QuantityClickListener listener) {
        parent = listener;
    }

    public void onClick(DialogInterface dialog, int i) {
        // The choice index is zero-based, so the third option gives a count of 3.
        parent.view.currentCoupon.count = i + 1;
        parent.view.updateTotals();
        dialog.cancel();
    }
}
