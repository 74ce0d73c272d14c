/*
 * Opens the detail screen for a tapped row when its image is cached, passing where that item sits
 * in the full data list plus the data, storage and selection file settings.
 */
package com.daldelor.CouponLib;

import android.content.Intent;
import android.view.View;

import com.daldelor.CouponLib.model.CouponItem;

import java.util.ArrayList;

class OpenDetailClickListener implements View.OnClickListener {
	final Coupon.ItemAdapter owner;
	final int position;
	OpenDetailClickListener(Coupon.ItemAdapter o, int p) {
		owner = o;
		position = p;
	}
	@Override
	public void onClick(View v) {
		String key = ((CouponItem) owner.coupon.coupons.get(position)).getImageName();
		// Only items in imageCache open the detail view; others show the download dialog.
		if (owner.coupon.imageCache.containsKey(key)) {
			// The row position may refer to the filtered list, so the index is found again by
			// image name in the full item list.
			int i = -1;
			for (CouponItem item : (ArrayList<CouponItem>) owner.coupon.couponData.items) {
				i++;
				if (item.getImageName().equals(key)) {
					break;
				}
			}
			Intent in = new Intent();
			in.setClass(owner.coupon, CouponView.class);
			in.putExtra("isOnly", false);
			in.putExtra("index", i);
			in.putExtra("DataFile", owner.coupon.dataFileName);
			in.putExtra("DefaultPath", owner.coupon.storageDir);
			in.putExtra("SelectedFile", owner.coupon.selectedFileName);
			owner.coupon.startActivity(in);
		} else {
			owner.coupon.dialog.show();
		}
	}
}
