/*
 * Drops any active filter: the full item list is shown again, the adapter refreshed and the filter
 * bar hidden.
 */
package com.daldelor.CouponLib;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final Coupon coupon;
	ResetClickListener(Coupon c) {
		coupon = c;
	}
	@Override
	public void onClick(View arg0) {
		coupon.filtering = false;
		coupon.coupons = coupon.couponData.items;
		coupon.adapter.notifyDataSetChanged();
		coupon.filterBar.setVisibility(View.GONE);
	}
}
