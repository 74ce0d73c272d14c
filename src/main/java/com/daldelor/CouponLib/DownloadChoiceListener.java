/*
 * Handles choices 0 to 2 of a download dialog on the Coupon screen: 0 downloads the selected
 * coupons, 1 downloads every loaded coupon, and 2 reloads the coupon data. Both download choices
 * rebuild Coupon.downloadList, optionally dropping items whose image file already exists, and
 * start a new DownloadTask with the choice number. If nothing is left to download, a toast is
 * shown and the list adapter is refreshed instead.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldelor.CouponLib.model.CouponItem;

import java.io.File;
import java.util.Iterator;

class DownloadChoiceListener implements DialogInterface.OnClickListener {
    final Coupon coupon;

    DownloadChoiceListener(Coupon coupon) {
        this.coupon = coupon;
    }

    public void onClick(DialogInterface dialog, int i) {
        // Without loaded coupon data the two download choices cannot build a list, so this click
        // only starts a data load; choice 2 reloads anyway and skips this check.
        if (coupon.couponData == null && i != 2) {
            Toast.makeText(coupon, "先要更新有效期、价格等数据，更新中...", Toast.LENGTH_SHORT).show();
            coupon.new LoadDataTask().execute();
        } else {
            switch (i) {
                case 0:
                    if (coupon.selectedCoupons.size() == 0) {
                        Toast.makeText(coupon, "请先选择需要下载的优惠券", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    coupon.downloadList.clear();
                    for (Iterator iterator = coupon.selectedCoupons.iterator();
                         iterator.hasNext(); ) {
                        CouponItem item = (CouponItem) iterator.next();
                        // With skipDownloaded on, an item is queued only if storageDir plus its
                        // image name is not an existing file; for example, 3 selected with 2
                        // already on disk queues 1 and starts DownloadTask with 0.
                        if (coupon.skipDownloaded) {
                            if (!(new File(coupon.storageDir + item.getImageName())).exists())
                                coupon.downloadList.add(item);
                        } else {
                            coupon.downloadList.add(item);
                        }
                    }

                    if (coupon.downloadList.size() == 0) {
                        Toast.makeText(coupon, "您选择的优惠券都已经下载过了！", Toast.LENGTH_SHORT).show();
                        if (coupon.adapter != null)
                            coupon.adapter.notifyDataSetChanged();
                    } else {
                        coupon.downloadTask = coupon.new DownloadTask();
                        // The choice number is passed as the task argument: 0 here and 1 in the
                        // branch below.
                        coupon.downloadTask.execute(0);
                    }
                    break;

                case 1:
                    coupon.downloadList.clear();
                    for (Iterator iterator1 = coupon.couponData.items.iterator();
                         iterator1.hasNext(); ) {
                        CouponItem item = (CouponItem) iterator1.next();
                        if (coupon.skipDownloaded) {
                            if (!(new File(coupon.storageDir + item.getImageName())).exists())
                                coupon.downloadList.add(item);
                        } else {
                            coupon.downloadList.add(item);
                        }
                    }

                    if (coupon.downloadList.size() == 0) {
                        Toast.makeText(coupon, "优惠券都已经下载过了！", Toast.LENGTH_SHORT).show();
                        if (coupon.adapter != null)
                            coupon.adapter.notifyDataSetChanged();
                    } else {
                        coupon.downloadTask = coupon.new DownloadTask();
                        coupon.downloadTask.execute(1);
                    }
                    break;

                case 2:
                    coupon.reloading = true;
                    // Sets reloading before the load, as the pull-to-refresh handler does; this
                    // load is passed an empty string argument.
                    coupon.new LoadDataTask().execute("");
                    break;
            }
        }
    }
}
