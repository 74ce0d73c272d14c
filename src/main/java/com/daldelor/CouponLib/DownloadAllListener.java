/*
 * Dialog button for a Coupon.LoadDataTask. It queues every item of the loaded coupon data and
 * starts a fresh DownloadTask with argument 1.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

import com.daldelor.CouponLib.model.CouponItem;

import java.util.ArrayList;

class DownloadAllListener implements DialogInterface.OnClickListener {
	final Coupon.LoadDataTask owner;
	DownloadAllListener(Coupon.LoadDataTask o) {
		owner = o;
	}	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Queues every data item again, then starts a new download task over the whole queue.
		owner.coupon.downloadList.clear();
		for (CouponItem item : (ArrayList<CouponItem>) owner.coupon.couponData.items) {
			owner.coupon.downloadList.add(item);
		}
		// A new task is created each time because an AsyncTask can be executed only once. The
		// stored reference is what other code uses to reach the running task.
		owner.coupon.downloadTask = owner.coupon.new DownloadTask();
		owner.coupon.downloadTask.execute(1);
	}	
}
