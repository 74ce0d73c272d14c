package com.daldelor.CouponLib;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
    final SummaryClickListener parent;

    ClearClickListener(SummaryClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int i) {
        // Clears the selection, leaves the selected-only view and shows the cleared state.
        parent.view.selectedCoupons.clear();
        parent.view.onlyCheckBox.setChecked(false);
        parent.view.showCurrent();
        parent.view.updateTotals();
    }
}
