/*
 * Click that closes the ViewImages screen.
 */
package com.daldelor.couponk;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ViewImages view;

	BackClickListener(ViewImages v) {
		view = v;
	}

	// 返回列表
	public void onClick(View v) {
		view.finish();
	}
}
