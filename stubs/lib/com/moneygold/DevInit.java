// Stand-in for the Dianle offer wall: showing the wall is a Toast naming it and the user; no network.
package com.moneygold;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class DevInit {
	private static String userId;

	public static void initGoogleContext(Activity activity, String appId) {
	}

	public static void setCurrentUserID(Context context, String id) {
		userId = id;
	}

	public static void showOffers(Context context) {
		Toast.makeText(context, "点乐任务墙：用户 " + userId, Toast.LENGTH_SHORT).show();
	}
}
