/*
 * Negative-button handler for MainTab's exit prompt: it only cancels the dialog, so the app stays
 * open.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(MainTab mainTab) {
		tab = mainTab;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();

	}

	final MainTab tab;
}
