/*
 * Button on a ViewImages screen that builds the totals dialog; its clear button hands off to
 * ClearClickListener.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Sums the foods of all selected coupons, weighted by each coupon's count, and shows them in a
 * dialog titled with the total price.
 */
class DetailClickListener implements View.OnClickListener {
	final ViewImages view;

	DetailClickListener(ViewImages v) {
		view = v;
	}

	public void onClick(View v) {
		// With nothing selected, only a toast is shown and no dialog.
		if (view.selectedList.size() == 0) {
			Toast.makeText(view, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
		} else {
			// The title formats totalPrice with two decimals after a yen sign, e.g. 12.5 gives
			// ￥12.50. The message text comes from ViewClickListener.foodSummary.
			new AlertDialog.Builder(view)
					.setTitle("总计：" + new DecimalFormat("￥#0.00").format(view.totalPrice))
					.setMessage(ViewClickListener.foodSummary(view.selectedList))
					.setPositiveButton("清空", new ClearClickListener(this))
					.setNeutralButton("关闭", new CloseClickListener())
					.create().show();
		}
	}
}
