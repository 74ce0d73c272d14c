/*
 * Swaps the detail list's data by tab. Index 0 shows tradeInfo and any other index shows
 * exchangeInfo. It then refreshes the adapter and jumps to position 0.
 */
package com.daldelor.freelib;

import com.daldelor.Common.SegmentControl.SegmentControl;

class ZhuanSegmentListener implements SegmentControl.SegmentChangeListener {
    final FreeZhuan owner;

    ZhuanSegmentListener(FreeZhuan work) {
        this.owner = work;
    }

    @Override
    public void onSegmentChanged(int index) {
        this.owner.tabIndex = index;
        if (this.owner.tabIndex == 0) {
            this.owner.currentData = this.owner.tradeInfo;
        } else {
            this.owner.currentData = this.owner.exchangeInfo;
        }

        this.owner.detailAdapter.notifyDataSetChanged();
        this.owner.detailList.setSelection(0);
    }
}
