/*
 * Click on a coupon row that offers the download dialog for images not yet cached.
 */
package com.daldelor.CouponLib;

import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

class MissingImageClickListener implements View.OnClickListener {

	final Coupon.ItemAdapter owner;
	final int position;
	
	 MissingImageClickListener(Coupon.ItemAdapter o, int p) {
		 owner = o;
		 position = p;
	 }

	@Override
	public void onClick(View v) {
		// The dialog shows only when editing is allowed and the item is missing from imageCache;
		// otherwise the click is ignored.
		if (owner.coupon.editable) {
			// The cache is looked up by the item's image name, so imageCache keys must use that
			// same name.
			String key = ((CouponItem) owner.coupon.coupons.get(position))
					.getImageName();
			if (!owner.coupon.imageCache.containsKey(key)) {
				owner.coupon.dialog.show();
			}
		}
	}
}
