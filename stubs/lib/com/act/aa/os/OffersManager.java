// Stand-in for the Youmi offer wall: showing the wall is a Toast naming it and the user; no network.
package com.act.aa.os;

import android.content.Context;
import android.widget.Toast;

public class OffersManager {
	private static OffersManager instance;
	private final Context context;
	private String userId;

	private OffersManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager(context);
		}
		return instance;
	}

	public void setCustomUserId(String userId) {
		this.userId = userId;
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
		Toast.makeText(context, "有米任务墙：用户 " + userId, Toast.LENGTH_SHORT).show();
	}

	public void onAppExit() {
	}
}
