/*
 * Ends the CouponView screen by calling its finish() whenever the view this listener is attached
 * to is clicked.
 */
package com.daldelor.CouponLib;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CouponView view;

    BackClickListener(CouponView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // 返回列表
        view.finish();
    }
}
