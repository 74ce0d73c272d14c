/*
 * Dialog button that finishes the Main activity.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

// 离开优惠券功能
class ExitListener implements DialogInterface.OnClickListener {
	final Main main;

	ExitListener(Main m) {
		main = m;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Finishing Main closes that screen and returns to the one beneath it.
		main.finish();
	}
}
