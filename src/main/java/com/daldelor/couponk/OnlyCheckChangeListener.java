/*
 * Switches the image viewer between all coupons and only the selected ones. It resets the position
 * to 0, decodes the current coupon's stored image into the switcher and refreshes the info line.
 */
package com.daldelor.couponk;

import android.graphics.BitmapFactory;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.daldelor.Common.AppUtils;

// 切换“只看已选中”功能
class OnlyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ViewImages view;

	OnlyCheckChangeListener(ViewImages v) {
		view = v;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean enabled) {
		// Turning the filter on with nothing selected is refused, and the box is unchecked again.
		if (enabled && view.selectedList.size() == 0) {
			Toast.makeText(view, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
			// On a platform CompoundButton, unchecking the box calls this listener again with
			// enabled false. That call takes the else branch and shows the full list.
			view.onlyCheck.setChecked(false);
		} else {
			view.onlyMode = enabled;
			view.displayList = view.onlyMode ? view.selectedList : view.couponData.items;
			// Start from the first entry, because the old index may be past the end of the new list.
			view.currentIndex = 0;
			view.updateCurrent();
			view.imageSwitcher.setImageDrawable(view.rotateToDrawable(
					BitmapFactory.decodeFile(AppUtils.storageDir + view.currentItem.getImageName())));
			view.refreshInfo();
		}
	}
}
