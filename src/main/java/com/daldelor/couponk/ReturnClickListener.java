package com.daldelor.couponk;

import android.content.DialogInterface;

/**
 * Summary dialog button that only closes the dialog, leaving the selection unchanged.
 */
class ReturnClickListener implements DialogInterface.OnClickListener {
	final ViewClickListener parent;

	ReturnClickListener(ViewClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
