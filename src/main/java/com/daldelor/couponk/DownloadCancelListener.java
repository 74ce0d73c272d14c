/*
 * Negative button of the download prompt built by Main.LoadCouponsTask. AlertDialog closes itself
 * after the click, so the body is empty.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

/**
 * Download prompt button that only closes the dialog.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	final Main.LoadCouponsTask owner;

	DownloadCancelListener(Main.LoadCouponsTask o) {
		owner = o;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
