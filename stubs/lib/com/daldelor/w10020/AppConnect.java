// Stand-in for the Wanpu offer wall: showing the wall is a Toast naming it and the user; no network.
package com.daldelor.w10020;

import android.content.Context;
import android.widget.Toast;

public class AppConnect {
	private static final AppConnect instance = new AppConnect();

	// initialisation with the app id
	public static AppConnect getInstance(String appId, Context context) {
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void showOffers(Context context, String userId) {
		Toast.makeText(context, "万普任务墙：用户 " + userId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Empty in this stub, whereas the SDK's close frees what the connection holds.
	 */
	public void close() {
	}
}
