/*
 * Shares the viewer's current coupon image through the system chooser as a JPEG stream, or asks
 * the user to download the image first.
 */
package com.daldelor.couponk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.daldelor.Common.AppUtils;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
	final ViewImages view;

	ShareClickListener(ViewImages v) {
		view = v;
	}

	public void onClick(View v) {
		if (view.currentItem == null)
			return;	// 没有优惠券内容，返回
		try {
			// Sharing works only from the downloaded file; a coupon with no file gets a toast instead.
			File file = new File(AppUtils.storageDir + view.currentItem.getImageName());
			if (file.exists()) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// Uri.fromFile gives a file URI for the stored image path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				shareIntent.setType("image/jpeg");
				// The chooser lets the user pick the receiving app, and its title includes the
				// coupon's title.
				view.startActivity(Intent.createChooser(shareIntent, "分享麦当劳优惠券" + view.currentItem.title + "到..."));
			} else {
				Toast.makeText(view, "请先下载该优惠券！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A failure while building or starting the intent is only logged, so the tap then
			// shows nothing.
			e.printStackTrace();
		}
	}
}
