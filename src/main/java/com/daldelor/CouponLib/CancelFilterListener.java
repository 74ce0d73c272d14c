/*
 * Handles the filter dialog's negative button: clears the filtering flag, shows all loaded items
 * again, refreshes the adapter and hides the filter bar.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.view.View;

class CancelFilterListener implements DialogInterface.OnClickListener {
	final FilterClickListener parent;
	CancelFilterListener(FilterClickListener p) {
		parent = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.coupon.filtering = false;
		parent.coupon.coupons = parent.coupon.couponData.items;
		parent.coupon.adapter.notifyDataSetChanged();
		parent.coupon.filterBar.setVisibility(View.GONE);
	}
}
