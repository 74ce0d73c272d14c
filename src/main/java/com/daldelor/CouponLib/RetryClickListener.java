package com.daldelor.CouponLib;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final Coupon coupon;

    RetryClickListener(Coupon coupon) {
        this.coupon = coupon;
    }

    public void onClick(View view) {
        // If the dialog was already built, it is shown again. Otherwise the data is loaded again.
        if (coupon.dialogReady) {
            // 对话框已准备好，直接显示
            coupon.dialog.show();
        } else {
            coupon.loading = true;
            coupon.new ReloadDialog().execute(new String[]{
                    ""
            });
        }
    }
}
