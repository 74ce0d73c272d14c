/*
 * Sends a tap on Main's price bar to viewButton's own click handler.
 */
package com.daldelor.couponk;

import android.view.View;

class PriceClickListener implements View.OnClickListener {
	final Main main;

	PriceClickListener(Main m) {
		main = m;
	}

	@Override
	public void onClick(View v) {
		// A tap on the price bar shows the same summary as the view button.
		main.viewButton.performClick();
	}
}
