/*
 * Positive button of the filter dialog. It builds Main.filtered from selectedCoupons plus each
 * chosen food's coupons from couponsByCategory, sorts the result, and shows it with the filter
 * bar.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the selected coupons plus the coupons of each chosen food, without duplicates.
 */
class ConfirmFilterListener implements DialogInterface.OnClickListener {
	final FilterClickListener parent;

	ConfirmFilterListener(FilterClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		Main main = parent.main;
		// With no food chosen, nothing changes.
		if (main.selectedFilters.size() > 0) {
			main.filtered.clear();
			// Selected coupons go in first, so they stay visible even when none of their foods was
			// chosen; contains skips any already added.
			main.filtered.addAll(main.selectedCoupons);
			for (Object index : main.selectedFilters) {
				// Filter indexes refer to foodNames as sorted when the dialog opened.
				for (CouponItem item : (ArrayList<CouponItem>) main.couponsByCategory.get(main.foodNames.get((Integer) index))) {
					if (!main.filtered.contains(item))
						main.filtered.add(item);
				}
			}
			// The loop appends coupons category by category, so ItemIndexComparator is applied
			// afterwards to restore one order.
			Collections.sort(main.filtered, new ItemIndexComparator());
			// shownCoupons now shares the filtered list, so the next confirm clears and refills
			// the same object the adapter reads.
			main.shownCoupons = main.filtered;
			main.adapter.notifyDataSetChanged();
			main.bottomTools.setVisibility(View.VISIBLE);
		}
	}
}
