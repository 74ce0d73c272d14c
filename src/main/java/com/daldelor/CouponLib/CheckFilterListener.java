/*
 * Toggles the CouponView between showing every loaded coupon and only the selected ones, then goes
 * back to the first coupon, reloads its image from disk and recomputes the totals.
 */
package com.daldelor.CouponLib;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

// 切换“只看已选中”功能
class CheckFilterListener implements SmoothCheckBox.OnCheckedChangeListener {
    final CouponView view;

    CheckFilterListener(CouponView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean enabled) {
        // Turning the filter on with nothing selected is refused: a toast is shown and the box is
        // unchecked again.
        if (enabled && view.selectedCoupons.size() == 0) {
            Toast.makeText(view, "还没有选中呢？！", Toast.LENGTH_SHORT).show();
            view.onlyCheckBox.setChecked(false);
        } else {
            view.onlyMode = enabled;
            if (view.onlyMode) {
                // The same list object is used, not a copy, so later selection changes reach the
                // filtered list directly.
                view.displayList = view.selectedCoupons;
            } else {
                view.displayList = view.data.items;
            }
            // The index resets to 0 because the other list may be shorter than the old position.
            view.currentIndex = 0;
            view.showCurrent();
            view.switcher.setImageDrawable(view.rotateToDrawable(
                    BitmapFactory.decodeFile(view.defaultPath + view.currentCoupon.getImageName())));
            view.updateTotals();
        }
    }
}
