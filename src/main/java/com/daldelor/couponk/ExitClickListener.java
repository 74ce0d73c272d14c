/*
 * Positive-button handler for MainTab's exit prompt: finishing the tab activity closes the tabbed
 * screen.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	ExitClickListener(MainTab mainTab) {
		tab = mainTab;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		tab.finish();
	}

	final MainTab tab;
}
