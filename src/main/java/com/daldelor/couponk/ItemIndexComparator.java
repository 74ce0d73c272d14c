/*
 * Sort rule for coupon lists, used by ViewImagesClickListener before the selection is shown.
 */
package com.daldelor.couponk;

import com.daldelor.CouponLib.model.CouponItem;

/**
 * Orders coupons by the number after the one-character prefix of their id, ascending.
 */
class ItemIndexComparator implements java.util.Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		// For example, ids ending in 3 and 12 compare as 3 before 12 rather than as text.
		return Integer.signum(Integer.parseInt(((CouponItem) o1).id.substring(1)) - Integer.parseInt(((CouponItem) o2).id.substring(1)));
	}
}
