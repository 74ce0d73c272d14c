/*
 * Shows the selection summary: total and saved amounts in the title, each food category with its
 * combined count as the message, and buttons to clear, go back or view images.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.daldelor.CouponLib.model.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class SelectedSummaryClickListener implements View.OnClickListener {

	final Coupon coupon;

	SelectedSummaryClickListener(Coupon c) {
		coupon = c;
	}

	@Override
	public void onClick(View arg0) {

		com.umeng.analytics.MobclickAgent.onEvent(coupon, "viewSelected");

		// An empty selection only shows a short notice instead of a dialog.
		if (coupon.selectedCoupons.size() == 0) {
			Toast.makeText(coupon, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			ArrayList<String> names = new ArrayList<String>();
			for (CouponItem item : (ArrayList<CouponItem>) coupon.selectedCoupons) {
				for (String name : (ArrayList<String>) item.categories) {
					// A category shared by several items sums their counts; names records each
					// category once, in first-seen order before sorting.
					if (counts.containsKey(name)) {
						counts.put(name, counts.get(name) + item.count);
					} else {
						counts.put(name, item.count);
						names.add(name);
					}
				}
			}
			Collections.sort(names);
			StringBuilder sb = new StringBuilder();
			for (String name : names) {
				sb.append(name);
				// Example: items with categories [A] count 1 and [A, B] count 2 give A X 3份 and B
				// X 2份; a count of 1 shows only the name.
				if (counts.get(name) > 1) {
					sb.append(" X ").append(counts.get(name)).append("份");
				}
				sb.append("\n");
			}
			// the last line's break is dropped
			sb.setLength(Math.max(0, sb.length() - 1));
			AlertDialog d = new AlertDialog.Builder(coupon)
			.setTitle("总计："
					+ new DecimalFormat("￥#0.00")
			.format(coupon.selectedTotal) + "\n省："
			+ new DecimalFormat("￥#0.00")
			.format(coupon.savedTotal))
			.setMessage(sb.toString())
			.setPositiveButton("清空",
					new ClearSelectionListener(this))
			.setNeutralButton("返回",
					new ReturnClickListener(this))
					.setNegativeButton("显示图片",
							new ViewImagesClickListener(this))
							.create();
			d.show();
		}
	}
}
