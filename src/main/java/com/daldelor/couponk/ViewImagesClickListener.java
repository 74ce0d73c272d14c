/*
 * Dialog button handler behind the summary's image button. It logs an analytics event, sorts
 * Main's selection and starts ViewImages with isOnly set to true.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Collections;

/**
 * Opens ViewImages limited to the selected coupons.
 */
class ViewImagesClickListener implements DialogInterface.OnClickListener {
	final ViewClickListener parent;

	ViewImagesClickListener(ViewClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.umeng.analytics.MobclickAgent.onEvent(parent.main, "viewImages");
		// Sorts the selection in place by id number before the viewer opens.
		Collections.sort(parent.main.selectedCoupons, new ItemIndexComparator());
		Intent i = new Intent();
		i.setClass(parent.main, ViewImages.class);
		i.putExtra("isOnly", true);
		// No index extra is added, unlike ImageClickListener's intent; the viewer receives only
		// isOnly.
		parent.main.startActivity(i);
	}
}
