/*
 * Handles a pick in CountClickListener's dialog: it stores the count on ViewImages' current item
 * and refreshes the shown info.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class CountChoiceListener implements DialogInterface.OnClickListener {
	final CountClickListener parent;

	CountChoiceListener(CountClickListener p) {
		parent = p;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Turns the 0-based choice index back into a count, e.g. the third option gives 3.
		parent.view.currentItem.count = i + 1;
		parent.view.refreshInfo();
		dialog.cancel();
	}
}
