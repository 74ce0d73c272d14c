/*
 * Handles a pick in the quantity dialog opened by ItemQuantityClickListener. The tapped label
 * shows the count followed by 份, the adapter item at the stored position gets the same count, and
 * Coupon recomputes its totals.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daldelor.CouponLib.model.CouponItem;

class ItemQuantityChoiceListener implements DialogInterface.OnClickListener {
	final ItemQuantityClickListener parent;
	final View view;
	
	ItemQuantityChoiceListener(ItemQuantityClickListener p, View v) {
		parent = p;
		view = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		((TextView) view)
				.setText((which + 1) + "份");
		((CouponItem) parent.owner.coupon.adapter
				.getItem(parent.position)).count = which + 1;
		// Runs after the count is stored, so the totals include the new value, e.g. choice 0
		// counts as 1 portion.
		parent.owner.coupon.updateTotals();
		// A single-choice click does not close the dialog on its own.
		dialog.cancel();
	}
}
