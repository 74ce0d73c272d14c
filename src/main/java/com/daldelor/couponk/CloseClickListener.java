package com.daldelor.couponk;

import android.content.DialogInterface;

/**
 * Detail dialog button that only closes the dialog.
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	final DetailClickListener parent;

	CloseClickListener(DetailClickListener p) {
		parent = p;
	}

	public void onClick(DialogInterface dialog, int i) {
	}
}
