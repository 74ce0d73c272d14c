/*
 * Tracks the ticked rows of the food filter dialog as indexes in selectedFilters.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final FilterClickListener parent;
	FilterChoiceListener(FilterClickListener p) {
		parent = p;
	}
	@Override
	public void onClick(DialogInterface arg0, int index, boolean isChecked) {
		if (isChecked) {
			parent.coupon.selectedFilters.add(index);
		} else {
			// Casting to Integer calls remove(Object), dropping that value, not the entry at that
			// position.
			parent.coupon.selectedFilters.remove((Integer)index);
		}
	}
}
