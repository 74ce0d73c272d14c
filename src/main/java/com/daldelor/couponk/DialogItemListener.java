/*
 * Item handler for Main's action dialog. It either starts a LoadCouponsTask, or fills
 * Main.downloadList and starts a DownloadImagesTask. Coupons whose image files already exist under
 * AppUtils.storageDir are skipped. The branches are tested in order, so missing data takes
 * priority over the empty-selection check.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Choice 0 downloads the selected coupons, 1 downloads all coupons, and 2 reloads the data; coupons
 * whose image file already exists are left out.
 */
class DialogItemListener implements DialogInterface.OnClickListener {
	final Main main;

	DialogItemListener(Main m) {
		main = m;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Without loaded data, choices 0 and 1 start a data load instead.
		if (main.couponData == null && i != 2) {
			Toast.makeText(main, "先要更新有效期、价格等数据，更新中...", Toast.LENGTH_SHORT).show();
			// Started with no arguments and without setting loading, unlike the reload below.
			main.new LoadCouponsTask().execute();
		} else if (i == 2) {
			// loading is set before execute, so it is already true when the reload task runs.
			main.loading = true;
			main.new LoadCouponsTask().execute("");
		} else if (i == 0 && main.selectedCoupons.size() == 0) {
			Toast.makeText(main, "请先选择需要下载的优惠券", Toast.LENGTH_SHORT).show();
		} else {
			main.downloadList.clear();
			for (CouponItem item : (ArrayList<CouponItem>) (i == 0 ? main.selectedCoupons : main.couponData.items)) {
				// A coupon counts as downloaded when a file with its image name exists in
				// storageDir, e.g. "a.jpg" is looked up as storageDir + "a.jpg".
				if (!(new File(AppUtils.storageDir + item.getImageName())).exists())
					main.downloadList.add(item);
			}
			if (main.downloadList.size() == 0) {
				Toast.makeText(main, i == 0 ? "您选择的优惠券都已经下载过了！" : "优惠券都已经下载过了！", Toast.LENGTH_SHORT).show();
				// The list is redrawn only if an adapter exists.
				if (main.adapter != null)
					main.adapter.notifyDataSetChanged();
			} else {
				// The argument tells the task which mode started it: 0 for selected, 1 for all.
				main.downloadTask = main.new DownloadImagesTask();
				main.downloadTask.execute(i);
			}
		}
	}
}
