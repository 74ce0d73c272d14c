/*
 * Applies the food filter: builds a list of every selected coupon plus each item in any chosen
 * category, without duplicates, sorts it by numeric id and shows it instead of the full list.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

import java.util.ArrayList;
import java.util.Collections;

class ConfirmFilterListener implements DialogInterface.OnClickListener {
	final FilterClickListener parent;
	ConfirmFilterListener(FilterClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// With no category ticked, confirming changes nothing and any earlier filter stays.
		if (parent.coupon.selectedFilters.size() > 0) {
			parent.coupon.filtering = true;
			parent.coupon.filtered.clear();
			for (CouponItem item : (ArrayList<CouponItem>) parent.coupon.selectedCoupons) {
				if (!parent.coupon.filtered.contains(item)) {
					parent.coupon.filtered.add(item);
				}
			}
			for (int i = 0; i < parent.coupon.selectedFilters.size(); i++) {
				// Each stored filter is an index into foodNames, sorted before the dialog was
				// built, so it maps to the name the user saw.
				for (CouponItem item : (ArrayList<CouponItem>) parent.coupon.couponsByCategory.get(parent.coupon.foodNames.get((Integer) parent.coupon.selectedFilters
						.get(i)))) {
					if (!parent.coupon.filtered.contains(item)) {
						parent.coupon.filtered.add(item);
					}
				}
			}
			
			Collections.sort(parent.coupon.filtered,
					new ItemIndexComparator(this));
			parent.coupon.coupons = parent.coupon.filtered;
			parent.coupon.adapter.notifyDataSetChanged();
			parent.coupon.filterBar.setVisibility(View.VISIBLE);
		}
	}
}
