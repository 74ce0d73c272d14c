/*
 * Opens a single-choice dialog of CouponView.quantityOptions for the current coupon with the
 * option at count - 1 pre-checked, so a count of 2 checks the second option;
 * QuantityChoiceListener maps the pick back with i + 1.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;

class QuantityClickListener implements View.OnClickListener {
    final CouponView view;

    QuantityClickListener(CouponView view) {
        this.view = view;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(view).setTitle("请选择需要购买的份数：")
                .setSingleChoiceItems(view.quantityOptions, view.currentCoupon.count - 1, new QuantityChoiceListener(this))
                .create().show();
    }
}
