/*
 * Restores Main's full coupon list and hides the bottom tool bar when its view is tapped.
 */
package com.daldelor.couponk;

import android.view.View;

class FilterTextListener implements View.OnClickListener {
	final Main main;

	FilterTextListener(Main m) {
		main = m;
	}

	@Override
	public void onClick(View arg0) {
		// Same reset as the filter dialog's cancel button: full list, bar hidden.
		main.shownCoupons = main.couponData.items;
		// The adapter is notified after shownCoupons is swapped, so the list redraws from the full
		// list.
		main.adapter.notifyDataSetChanged();
		main.bottomTools.setVisibility(View.GONE);
	}
}
