/*
 * Shares the current coupon's downloaded image through the system chooser, whose title includes
 * the coupon's title; with no current coupon it does nothing.
 */
package com.daldelor.CouponLib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
    final CouponView view;

    ShareClickListener(CouponView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.currentCoupon == null)
            return;	// 没有优惠券内容，返回
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(view.defaultPath + view.currentCoupon.getImageName());
            // Only a file already at defaultPath plus the image name can be shared; otherwise a
            // toast asks the user to download it first. Any exception is printed and the click is
            // ignored.
            if (file.exists()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.setType("image/jpeg");
                view.startActivity(Intent.createChooser(shareIntent, "分享麦当劳优惠券" + view.currentCoupon.title + "到..."));
            } else {
                Toast.makeText(view, "请先下载该优惠券！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
