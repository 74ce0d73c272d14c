// Stand-in for the Youmi offer wall's SDK entry: init does nothing, no network.
package com.act.aa;

import android.content.Context;

public class AdManager {
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTest) {
	}
}
