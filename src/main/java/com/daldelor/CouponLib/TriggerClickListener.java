/*
 * Forwards a click to viewButton, so this view behaves as that button does.
 */
package com.daldelor.CouponLib;

import android.view.View;

class TriggerClickListener implements View.OnClickListener {
	final Coupon coupon;
	TriggerClickListener(Coupon c) {
		coupon = c;
	}
	@Override
	public void onClick(View v) {
		coupon.viewButton.performClick();
	}
}
