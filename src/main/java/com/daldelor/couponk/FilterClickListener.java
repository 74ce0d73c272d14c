/*
 * Filter button on Main. It resets the stored choices, sorts the food names, and opens a
 * multi-choice dialog. The dialog's choices and buttons are handled by FilterChoiceListener,
 * ConfirmFilterListener, CloseClickListener and CancelFilterListener.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

class FilterClickListener implements View.OnClickListener {
	final Main main;

	FilterClickListener(Main m) {
		main = m;
	}

	@Override
	public void onClick(View arg0) {
		// Filtering needs loaded data; without it only a toast is shown.
		if (main.couponData == null) {
			Toast.makeText(main, "先要更新有效期、价格等数据", Toast.LENGTH_SHORT).show();
		} else {
			// Records a "filter" analytics event before the dialog opens.
			com.umeng.analytics.MobclickAgent.onEvent(main, "filter");
			// Every dialog opens with nothing checked, so stored choices are reset to match.
			main.selectedFilters.clear();
			// Sorted before the choices are built, because selected filters hold indexes into this
			// list.
			Collections.sort(main.foodNames);
			// The boolean array starts all false, matching the cleared selectedFilters. Its length
			// equals foodNames, so every row gets a check box.
			new AlertDialog.Builder(main)
					.setTitle("请选中需要购买的食品：")
					.setMultiChoiceItems((CharSequence[]) main.foodNames.toArray(new CharSequence[main.foodNames.size()]),
							new boolean[main.foodNames.size()], new FilterChoiceListener(this))
					.setPositiveButton("确定", new ConfirmFilterListener(this))
					.setNeutralButton("返回", new CloseClickListener())
					.setNegativeButton("取消筛选", new CancelFilterListener(this))
					.create().show();
		}
	}
}
