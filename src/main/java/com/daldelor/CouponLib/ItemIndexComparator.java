/*
 * Orders the filtered coupon items by the number after the first character of their id.
 */
package com.daldelor.CouponLib;

import com.daldelor.CouponLib.model.CouponItem;

class ItemIndexComparator implements java.util.Comparator {

	final ConfirmFilterListener parent;

	ItemIndexComparator(ConfirmFilterListener mParent) {
		parent = mParent;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByIndex((CouponItem) o1, (CouponItem) o2);
	}

	public int compareByIndex(CouponItem item1, CouponItem item2) {
		// For ids b7 and b10, 7 - 10 = -3 gives -1, so b7 sorts before b10.
		return Integer.signum(parseIndex(item1.id) - parseIndex(item2.id));
	}

	// The code has a one-character prefix followed by the number.
	private int parseIndex(String code) {
		return Integer.parseInt(code.substring(1));
	}
}
