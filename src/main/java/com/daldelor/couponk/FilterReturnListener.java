package com.daldelor.couponk;

import android.content.DialogInterface;

/**
 * Closes the filter dialog; the shown list is left unchanged.
 */
class FilterReturnListener implements DialogInterface.OnClickListener {
	final FilterClickListener parent;

	FilterReturnListener(FilterClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
