/*
 * Pull-to-refresh handler for the coupon list: it flags Coupon as reloading, then starts a fresh
 * LoadDataTask, an inner class bound to that Coupon.
 */
package com.daldelor.CouponLib;

import com.daldelor.Common.RefreshListView;

class CouponRefreshListener implements RefreshListView.OnRefreshListener {
    final Coupon coupon;

    CouponRefreshListener(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onRefresh() {
        coupon.reloading = true;
        coupon.new LoadDataTask().execute();
    }
}
