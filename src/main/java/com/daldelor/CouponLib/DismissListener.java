package com.daldelor.CouponLib;

import android.content.DialogInterface;

/**
 * Reload dialog button that only closes the dialog.
 */
class DismissListener implements DialogInterface.OnClickListener {
	final Coupon.ReloadDialog owner;
	DismissListener(Coupon.ReloadDialog o) {
		owner = o;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Do nothing.
	}
}
