/*
 * Starts at most one load task per pull-to-refresh. The loading flag drops refreshes that arrive
 * while a load is running.
 */
package com.daldelor.freelib;

import com.daldelor.Common.RefreshListView;

class ZhuanRefreshListener implements RefreshListView.OnRefreshListener {
    final FreeZhuan owner;

    ZhuanRefreshListener(FreeZhuan work) {
        this.owner = work;
    }

    @Override
    public void onRefresh() {
        if (!this.owner.loading) {
            this.owner.loading = true;
            (this.owner.new LoadTask()).execute();
        }

    }
}
