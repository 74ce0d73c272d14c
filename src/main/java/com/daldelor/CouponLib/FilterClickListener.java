/*
 * Opens the multi-choice food filter dialog and wires its four outcomes: ticking rows, confirming,
 * returning and cancelling the filter.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

class FilterClickListener implements View.OnClickListener {
	final Coupon coupon;

	FilterClickListener(Coupon c) {
		coupon = c;
	}
	@Override
	public void onClick(View arg0) {
		// Without loaded data there are no categories to filter by, so the user is told to update
		// the data first.
		if (coupon.couponData == null) {
			Toast.makeText(coupon, "先要更新有效期、价格等数据", Toast.LENGTH_SHORT).show();
		} else {
			com.umeng.analytics.MobclickAgent.onEvent(coupon, "filter");
			boolean[] checkedItems = new boolean[coupon.foodNames.size()];
			for (int i = 0; i < checkedItems.length; i++) {
				checkedItems[i] = false;
			}
			coupon.selectedFilters.clear();
			// Sorting here fixes the order that the dialog rows, and so the stored indexes, refer
			// to.
			Collections.sort(coupon.foodNames);
			AlertDialog d = new AlertDialog.Builder(coupon)
					.setTitle("请选中需要购买的食品：")
					.setMultiChoiceItems(
							(CharSequence[]) coupon.foodNames.toArray(new CharSequence[coupon.foodNames
									.size()]), checkedItems,
									new FilterChoiceListener(this))
					.setPositiveButton("确定", new ConfirmFilterListener(this))
					.setNeutralButton("返回", new FilterReturnListener(this))
					.setNegativeButton("取消筛选", new CancelFilterListener(this))
					.create();
			d.show();
		}
	}
}
