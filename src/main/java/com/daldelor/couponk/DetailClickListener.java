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
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			ArrayList<String> names = new ArrayList<String>();
			for (CouponItem item : view.selectedList) {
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
			new AlertDialog.Builder(view)
					.setTitle("总计：" + new DecimalFormat("￥#0.00").format(view.totalPrice))
					.setMessage(sb.toString())
					.setPositiveButton("清空", new ClearClickListener(this))
					.setNeutralButton("关闭", new CloseClickListener())
					.create().show();
		}
	}
}
