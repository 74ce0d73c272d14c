/*
 * Click handler on a Coupon screen. It shows the prepared download dialog, or, when data has not
 * loaded yet, marks a reload and starts a LoadDataTask.
 */
package com.daldelor.CouponLib;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final Coupon coupon;

    DownloadClickListener(Coupon coupon) {
        this.coupon = coupon;
    }

    public void onClick(View view) {
        // Once the data has loaded, the download dialog is shown. Otherwise the data is loaded again.
        if (coupon.dataLoaded) {
            // 对话框已准备好，直接显示
            coupon.dialog.show();
        } else {
            // Set before execute, so the flag is already true when the task begins.
            coupon.reloading = true;
            coupon.new LoadDataTask().execute("");
        }
    }
}
