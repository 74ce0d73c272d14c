/*
 * Clear button of the totals dialog that DetailClickListener opens on a ViewImages screen.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
	final DetailClickListener parent;

	ClearClickListener(DetailClickListener p) {
		parent = p;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Clears the selection, leaves the selected-only view and shows the cleared state.
		parent.view.selectedList.clear();
		parent.view.onlyCheck.setChecked(false);
		// Runs last, so the refreshed info sees the empty selection.
		parent.view.refreshInfo();
	}
}
