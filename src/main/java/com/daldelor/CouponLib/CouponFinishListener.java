/*
 * Dialog button handler that ends the Coupon screen by calling its finish() when the button is
 * pressed.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;

// 离开优惠券功能
class CouponFinishListener implements DialogInterface.OnClickListener {
    final Coupon coupon;

    CouponFinishListener(Coupon coupon) {
        this.coupon = coupon;
    }

    public void onClick(DialogInterface dialog, int i) {
        coupon.finish();
    }
}
