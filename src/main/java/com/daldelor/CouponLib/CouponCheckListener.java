/*
 * Keeps CouponView.selectedCoupons in step with the current coupon's check box, adding the coupon
 * without duplicates on check and removing it on uncheck, then refreshing the totals.
 */
package com.daldelor.CouponLib;

import cn.refactor.library.SmoothCheckBox;

class CouponCheckListener implements SmoothCheckBox.OnCheckedChangeListener {
    final CouponView view;

    CouponCheckListener(CouponView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean b) {
        if (b) {
            if (!view.selectedCoupons.contains(view.currentCoupon)) {
                view.selectedCoupons.add(view.currentCoupon);
            }
        } else {
            view.selectedCoupons.remove(view.currentCoupon);
        }
        // Unchecking the last selected coupon while filtering also unchecks the "only selected"
        // box, so the filter is not left on an empty list.
        if (view.onlyMode && view.selectedCoupons.size() == 0) {
            // 刚刚取消最后一个勾选
            view.onlyCheckBox.setChecked(false);
        }
        view.updateTotals();
    }
}
