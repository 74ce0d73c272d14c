package com.daldelor.CouponLib;

import android.content.DialogInterface;

import com.daldelor.CouponLib.model.CouponItem;

import java.util.ArrayList;

class ReloadListener implements DialogInterface.OnClickListener {
	final Coupon.ReloadDialog owner;
	ReloadListener(Coupon.ReloadDialog o) {
		owner = o;
	}	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Queues every data item again, then starts a new load task over the whole queue.
		owner.coupon.pending.clear();
		for (CouponItem item : (ArrayList<CouponItem>) owner.coupon.data.items) {
			owner.coupon.pending.add(item);
		}
		owner.coupon.loadTask = owner.coupon.new LoadTask();
		owner.coupon.loadTask.execute(1);
	}	
}
