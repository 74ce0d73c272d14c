/*
 * Pull-to-refresh handler for FreeZhuan's task list that starts a new LoadTask only when none is
 * running, and sets loading first to block repeats.
 */
package com.daldelor.freelib;

import com.daldelor.Common.RefreshListView;

class RefreshListener implements RefreshListView.OnRefreshListener{
    final FreeZhuan owner;
    RefreshListener(FreeZhuan context){
        owner=context;
    }
    @Override
    public void onRefresh() {
        if (!owner.loading) {
            owner.loading = true;
            owner.new LoadTask().execute();
        }
    }
}
