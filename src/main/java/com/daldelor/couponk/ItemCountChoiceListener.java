/*
 * Applies the count picked in a row's quantity dialog: it labels the tapped view, stores the count
 * on the coupon and recomputes Main's totals.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daldelor.CouponLib.model.CouponItem;

class ItemCountChoiceListener implements DialogInterface.OnClickListener {
	final ItemCountClickListener parent;
	final View view;

	ItemCountChoiceListener(ItemCountClickListener p, View v) {
		parent = p;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((TextView) view).setText((which + 1) + "份");
		((CouponItem) parent.owner.main.adapter.getItem(parent.position)).count = which + 1;
		// Runs after the count is written, so the summary includes the new count.
		parent.owner.main.updateSummary();
		// A single-choice click does not close the dialog on its own.
		dialog.cancel();
	}
}
