/*
 * Button of the filter dialog opened by FilterClickListener.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;
import android.view.View;

/**
 * Drops any filter: shows all coupons again and hides the filter bar.
 */
class CancelFilterListener implements DialogInterface.OnClickListener {
	final FilterClickListener parent;

	CancelFilterListener(FilterClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// shownCoupons points back at the full item list instead of the filtered copy, and the
		// adapter is told so it redraws.
		parent.main.shownCoupons = parent.main.couponData.items;
		parent.main.adapter.notifyDataSetChanged();
		parent.main.bottomTools.setVisibility(View.GONE);
	}
}
