/*
 * Check-box handler bound to one row of Main's list. It keeps Main.selectedCoupons in step with
 * the box, then calls updateSummary.
 */
package com.daldelor.couponk;

import android.widget.CompoundButton;

/**
 * Adds or removes the coupon at a fixed list position in the selection, then refreshes totals.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final Main.CouponAdapter owner;
	final int position;

	CheckedChangeListener(Main.CouponAdapter o, int p) {
		owner = o;
		position = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		Object item = owner.main.shownCoupons.get(position);
		if (isChecked) {
			// The contains guard keeps duplicates out when the box reports checked for an item
			// that is already selected.
			if (!owner.main.selectedCoupons.contains(item))
				owner.main.selectedCoupons.add(item);
		} else {
			owner.main.selectedCoupons.remove(item);
		}
		owner.main.updateSummary();
	}
}
