/*
 * Handles a tap on a coupon picture in a list row. It opens the image viewer when the image is
 * already stored, and shows Main's download choice dialog otherwise.
 */
package com.daldelor.couponk;

import android.content.Intent;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

class ImageClickListener implements View.OnClickListener {
	final Main.CouponAdapter owner;
	final int position;

	ImageClickListener(Main.CouponAdapter o, int p) {
		owner = o;
		position = p;
	}

	@Override
	public void onClick(View v) {
		// The position indexes shownCoupons, which may be a filtered list, so the item is looked
		// up there and not in couponData.items.
		CouponItem item = (CouponItem) owner.main.shownCoupons.get(position);
		// A downloaded coupon opens ViewImages at its index in the full list; others get the
		// download choices.
		if (owner.main.imageRefs.containsKey(item.getImageName())) {
			Intent in = new Intent();
			in.setClass(owner.main, ViewImages.class);
			in.putExtra("isOnly", false);
			in.putExtra("index", owner.main.couponData.items.indexOf(item));
			owner.main.startActivity(in);
		} else {
			owner.main.dialog.show();
		}
	}
}
