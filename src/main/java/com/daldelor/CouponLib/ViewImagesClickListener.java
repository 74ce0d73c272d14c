/*
 * Selection summary's image button: sorts the shared selection in place by numeric id, then starts
 * CouponView with isOnly true and the data, storage and selection file settings.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Collections;

class ViewImagesClickListener implements DialogInterface.OnClickListener {

	final SelectedSummaryClickListener parent;

	ViewImagesClickListener(SelectedSummaryClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.umeng.analytics.MobclickAgent.onEvent(parent.coupon, "viewImages");
		// The sort reorders selectedCoupons itself, so the new order persists after this screen
		// opens.
		Collections.sort(parent.coupon.selectedCoupons,
				new CouponIndexComparator(this));
		Intent i = new Intent();
		i.setClass(parent.coupon, CouponView.class);
		i.putExtra("isOnly", true);
		i.putExtra("DataFile", parent.coupon.dataFileName);
		i.putExtra("DefaultPath", parent.coupon.storageDir);
		i.putExtra("SelectedFile", parent.coupon.selectedFileName);
		parent.coupon.startActivity(i);
	}
}
