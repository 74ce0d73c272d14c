/*
 * Builds Main's selection summary dialog. The title carries the total price and the total saving,
 * and the message comes from foodSummary. The three buttons clear the selection, close the dialog,
 * or open the selected coupons' images.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.daldelor.CouponLib.model.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Shows each food of the selection with its count, and the totals, in a dialog; only a toast when
 * nothing is selected.
 */
class ViewClickListener implements View.OnClickListener {
	final Main main;

	ViewClickListener(Main m) {
		main = m;
	}

	@Override
	public void onClick(View arg0) {
		// The analytics event is logged on every tap, including when nothing is selected.
		com.umeng.analytics.MobclickAgent.onEvent(main, "viewSelected");
		if (main.selectedCoupons.size() == 0) {
			Toast.makeText(main, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
		} else {
			// The "#0.00" pattern always prints two decimals and at least one integer digit, so
			// 76.5 is shown as 76.50.
			new AlertDialog.Builder(main)
					.setTitle("总计：" + new DecimalFormat("￥#0.00").format(main.totalPrice) + "\n省："
							+ new DecimalFormat("￥#0.00").format(main.totalSaving))
					.setMessage(foodSummary((ArrayList<CouponItem>) main.selectedCoupons))
					.setPositiveButton("清空", new ClearSelectionListener(this))
					.setNeutralButton("返回", new CloseClickListener())
					.setNegativeButton("显示图片", new ViewImagesClickListener(this))
					.create().show();
		}
	}

	/**
	 * Each food of the given coupons once, in name order, with its count summed over the coupons'
	 * counts; a count above 1 is shown as " X n份".
	 */
	static String foodSummary(ArrayList<CouponItem> coupons) {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		ArrayList<String> names = new ArrayList<String>();
		// A food listed by several coupons is summed: coupons with counts 2 and 1 that both list
		// the same fries give that food 3.
		for (CouponItem item : coupons) {
			for (String name : (ArrayList<String>) item.categories) {
				if (counts.containsKey(name)) {
					counts.put(name, counts.get(name) + item.count);
				} else {
					counts.put(name, item.count);
					// names records each food at its first appearance, so every food is printed
					// once.
					names.add(name);
				}
			}
		}
		// Collections.sort uses String.compareTo, which orders by UTF-16 code units.
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			sb.append(name);
			// A food with a total of exactly 1 prints its bare name.
			if (counts.get(name) > 1)
				sb.append(" X ").append(counts.get(name)).append("份");
			sb.append("\n");
		}
		// An empty coupon list gives an empty string, but onClick never passes one.
		return sb.toString();
	}
}
