/*
 * Opens a single-choice dialog of Coupon.quantityOptions for one list position. The tapped view
 * goes to ItemQuantityChoiceListener, which writes the chosen count back.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

class ItemQuantityClickListener implements View.OnClickListener {
	
	final Coupon.ItemAdapter owner;
	final int position;
	
	ItemQuantityClickListener(Coupon.ItemAdapter o, int p) {
		owner = o;
		position = p;		
	}
	
	@Override
	public void onClick(View view) {
		// Quantities start at 1 while choice positions start at 0, so quantity 3 preselects the
		// third option.
		AlertDialog d = new AlertDialog.Builder(
				owner.coupon)
		.setTitle("请选择需要购买的份数：")
		.setSingleChoiceItems(
				owner.coupon.quantityOptions,
				((CouponItem) owner.coupon.adapter
						.getItem(position)).count - 1,
						new ItemQuantityChoiceListener(this, view)).create();
		// The position is fixed when the listener is made, so the dialog edits whichever item was
		// at that row when it was bound.
		d.show();
	}
}
