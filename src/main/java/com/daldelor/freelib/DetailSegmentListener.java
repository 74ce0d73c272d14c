/*
 * Switches the detail list to the chosen segment type and reloads it from the first page.
 */
package com.daldelor.freelib;

import com.daldelor.Common.SegmentControl.SegmentControl;

class DetailSegmentListener implements SegmentControl.SegmentChangeListener {
    final FreeDetail owner;

    DetailSegmentListener(FreeDetail freeDetail) {
        this.owner = freeDetail;
    }

    @Override
    public void onSegmentChanged(int index) {
        // Picking the current index again does nothing. Page and noMore are reset first so that
        // the load task starts fresh.
        if (index != this.owner.type) {
            this.owner.type = index;
            this.owner.page = 0;
            this.owner.noMore = false;
            (this.owner.new LoadDataTask()).execute(new Integer[0]);
        }

    }
}
