/*
 * Dialog button, built by ViewClickListener, that empties Main's selected coupons.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
	final ViewClickListener parent;

	ClearSelectionListener(ViewClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the selection, redraws the list so check boxes reset, then recomputes totals.
		parent.main.selectedCoupons.clear();
		parent.main.adapter.notifyDataSetChanged();
		// Called after clear, so the summary reflects the empty selection.
		parent.main.updateSummary();
	}
}
