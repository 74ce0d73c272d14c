package com.daldelor.couponk;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {
	final DetailClickListener parent;

	ClearClickListener(DetailClickListener p) {
		parent = p;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Clears the selection and also leaves the selected-only view.
		parent.view.selectedList.clear();
		parent.view.onlyCheck.setChecked(false);
	}
}
