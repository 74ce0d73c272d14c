package com.daldelor.CouponLib;

import android.content.DialogInterface;

/**
 * The download prompt's button that only closes the prompt.
 */
class DismissListener implements DialogInterface.OnClickListener {
	final Coupon.LoadDataTask owner;
	DismissListener(Coupon.LoadDataTask o) {
		owner = o;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Do nothing.
	}
}
