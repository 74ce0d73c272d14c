package com.daldelor.CouponLib;

import android.view.View;

class CancelTaskLongClickListener implements
		View.OnLongClickListener {
	final Coupon.DownloadTask owner;
	CancelTaskLongClickListener(Coupon.DownloadTask o) {
		owner = o;
	}
	@Override
	public boolean onLongClick(View arg0) {
		// Cancels the current download task once; returning false leaves the long click unconsumed.
		if (owner.coupon.downloadTask != null) {
			if (!owner.coupon.downloadTask.isCancelled()) {
				owner.coupon.downloadTask.cancel(true);
			}
		}
		return false;
	}
}
