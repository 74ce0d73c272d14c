/*
 * Delayed launch posted by Splash: it starts MainTab, then finishes Splash so back doesn't return
 * to it.
 */
package com.daldelor.couponk;

import android.content.Intent;

class SplashRunnable implements Runnable {
	public void run() {
		Intent myIntent = new Intent(splash, MainTab.class);
		splash.startActivity(myIntent);
		splash.finish();
	}

	final Splash splash;

	SplashRunnable(Splash mainActivity) {
		splash = mainActivity;
	}
}
