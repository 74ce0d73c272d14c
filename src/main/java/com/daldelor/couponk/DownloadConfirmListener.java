/*
 * Positive button of that prompt. Unlike option 1 of DialogItemListener, it queues all coupons
 * without checking which image files already exist.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final Main.LoadCouponsTask owner;

	DownloadConfirmListener(Main.LoadCouponsTask o) {
		owner = o;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Queues every coupon, then starts downloading their images.
		owner.main.downloadList.clear();
		owner.main.downloadList.addAll(owner.main.couponData.items);
		owner.main.downloadTask = owner.main.new DownloadImagesTask();
		owner.main.downloadTask.execute(1);
	}
}
