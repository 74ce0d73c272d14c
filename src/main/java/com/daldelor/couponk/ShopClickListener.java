/*
 * Click handler for Main's shop button; it depends on Main's initialized and loading flags.
 */
package com.daldelor.couponk;

import android.view.View;

class ShopClickListener implements View.OnClickListener {
	final Main main;

	ShopClickListener(Main m) {
		main = m;
	}

	public void onClick(View view) {
		// Once the data has loaded, the download choices are shown. Otherwise the data is loaded again.
		if (main.initialized) {
			main.dialog.show();
		} else {
			// As in RefreshListener, loading is set before the task starts.
			main.loading = true;
			main.new LoadCouponsTask().execute("");
		}
	}
}
