/*
 * Refresh button handler for Splash: it hides the button and shows the progress bar with a loading
 * message, without starting any load itself.
 */
package com.daldelor.couponk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(Splash mainActivity) {
		splash = mainActivity;
	}

	public void onClick(View v) {
		splash.refreshButton.setVisibility(View.GONE);
		splash.progressBar.setVisibility(View.VISIBLE);
		splash.messageView.setText("数据加载中...");
	}

	final Splash splash;
}
