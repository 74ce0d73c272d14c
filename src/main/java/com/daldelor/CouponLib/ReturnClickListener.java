/*
 * Selection summary's neutral button; it changes no state and the dialog simply closes.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

class ReturnClickListener implements DialogInterface.OnClickListener {

	final SelectedSummaryClickListener parent;

	ReturnClickListener(SelectedSummaryClickListener mParent) {
		parent = mParent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing.
	}
}
