/*
 * Opens a single-choice dialog of countLabels for the ViewImages current item, preselecting its
 * count minus one, e.g. count 2 checks the second label.
 */
package com.daldelor.couponk;

import android.app.AlertDialog;
import android.view.View;

class CountClickListener implements View.OnClickListener {
	final ViewImages view;

	CountClickListener(ViewImages v) {
		view = v;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(view).setTitle("请选择需要购买的份数：")
				.setSingleChoiceItems(view.countLabels, view.currentItem.count - 1, new CountChoiceListener(this))
				.create().show();
	}
}
