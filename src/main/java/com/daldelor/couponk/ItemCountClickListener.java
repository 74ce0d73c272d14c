/*
 * Opens the single-choice quantity dialog for one list row, with the coupon's current count
 * already chosen. The tapped view goes to ItemCountChoiceListener, which applies the pick.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

class ItemCountClickListener implements View.OnClickListener {
	final Main.CouponAdapter owner;
	final int position;

	ItemCountClickListener(Main.CouponAdapter o, int p) {
		owner = o;
		position = p;
	}

	@Override
	public void onClick(View view) {
		// Counts start at 1 while choice positions start at 0.
		new AlertDialog.Builder(owner.main).setTitle("请选择需要购买的份数：")
				.setSingleChoiceItems(owner.main.quantityLabels, ((CouponItem) owner.main.adapter.getItem(position)).count - 1,
						new ItemCountChoiceListener(this, view)).create().show();
	}
}
