/*
 * Starts a new coupon load when Main's pull-to-refresh list is released.
 */
package com.daldelor.couponk;

import com.daldelor.Common.RefreshListView;

class RefreshListener implements RefreshListView.OnRefreshListener {
	final Main main;

	RefreshListener(Main m) {
		main = m;
	}

	@Override
	public void onRefresh() {
		// The flag is set before the task starts, so the saved data is skipped and the server asked.
		main.loading = true;
		// The task is created as an inner instance bound to this Main.
		main.new LoadCouponsTask().execute();
	}
}
