/*
 * Keeps the shared selection list in step with one row's check box, for the list position fixed at
 * construction, then has the activity recompute its totals.
 */
package com.daldelor.CouponLib;

import cn.refactor.library.SmoothCheckBox;

import com.daldelor.CouponLib.model.CouponItem;

class CheckChangeListener implements SmoothCheckBox.OnCheckedChangeListener {
	final Coupon.ItemAdapter owner;
	final int position;
	CheckChangeListener(Coupon.ItemAdapter o, int p) {
		owner = o;
		position = p;
	}
	
	@Override
	public void onCheckedChanged(SmoothCheckBox checkBox,
			boolean isChecked) {
		CouponItem item = (CouponItem) owner.coupon.coupons.get(position);
		if (isChecked) {
			// The contains check stops an item from being added twice when its box is checked
			// again.
			if (!owner.coupon.selectedCoupons.contains(item)) {
				owner.coupon.selectedCoupons
						.add(owner.coupon.coupons.get(position));
			}
		} else {
			owner.coupon.selectedCoupons.remove(item);
		}
		owner.coupon.updateTotals();
	}
}
