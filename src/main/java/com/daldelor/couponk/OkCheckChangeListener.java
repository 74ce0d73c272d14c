/*
 * Keeps the viewer's selection in step with its OK box for the current coupon, then refreshes the
 * viewer's info line.
 */
package com.daldelor.couponk;

import android.widget.CompoundButton;

class OkCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ViewImages view;

	OkCheckChangeListener(ViewImages v) {
		view = v;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			// The contains check keeps a coupon from being listed twice when the box is checked
			// again.
			if (!view.selectedList.contains(view.currentItem))
				view.selectedList.add(view.currentItem);
		} else {
			view.selectedList.remove(view.currentItem);
		}
		// Leave the selected-only view once it would be empty.
		if (view.onlyMode && view.selectedList.size() == 0)
			view.onlyCheck.setChecked(false);
		// Runs on both branches, so the count and totals on the info line follow every change.
		view.refreshInfo();
	}
}
