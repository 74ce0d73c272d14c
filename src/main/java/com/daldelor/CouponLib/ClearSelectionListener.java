/*
 * Positive button of the selection summary dialog: empties the shared selection, refreshes the
 * list adapter and has the activity recompute its totals.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {

	final SelectedSummaryClickListener parent;

	ClearSelectionListener(SelectedSummaryClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.coupon.selectedCoupons.clear();
		parent.coupon.adapter.notifyDataSetChanged();
		parent.coupon.updateTotals();
	}
}
