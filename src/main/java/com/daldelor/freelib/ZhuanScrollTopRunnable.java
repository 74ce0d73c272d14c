/*
 * Gives the detail list touch focus and selects the first row after its headers, which scrolls the
 * data to the top.
 */
package com.daldelor.freelib;

class ZhuanScrollTopRunnable implements Runnable {
    final FreeZhuan.LoadTask owner;

    ZhuanScrollTopRunnable(FreeZhuan.LoadTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.outer.detailList.requestFocusFromTouch();
        this.owner.outer.detailList.setSelection(this.owner.outer.detailList.getHeaderViewsCount());
    }
}
