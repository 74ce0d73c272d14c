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
		com.analytics.agent.EventTracker.onEvent(main, "viewSelected");
		if (main.selectedCoupons.size() == 0) {
			Toast.makeText(main, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
		} else {
			// Counts add up per food across the selected coupons; each food is listed once.
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			ArrayList<String> names = new ArrayList<String>();
			for (CouponItem item : (ArrayList<CouponItem>) main.selectedCoupons) {
				for (String name : (ArrayList<String>) item.categories) {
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
				if (counts.get(name) > 1)
					sb.append(" X ").append(counts.get(name)).append("份");
				sb.append("\n");
			}
			new AlertDialog.Builder(main)
					.setTitle("总计：" + new DecimalFormat("￥#0.00").format(main.totalPrice) + "\n省："
							+ new DecimalFormat("￥#0.00").format(main.totalSaving))
					.setMessage(sb.toString())
					.setPositiveButton("清空", new ClearSelectionListener(this))
					.setNeutralButton("返回", new CloseClickListener())
					.setNegativeButton("显示图片", new ViewImagesClickListener(this))
					.create().show();
		}
	}
}
