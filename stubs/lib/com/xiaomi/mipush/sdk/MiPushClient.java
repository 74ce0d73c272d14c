// Stand-in for Xiaomi MiPush's client (registerPush, setAlias): a log line each, no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
	public static void registerPush(Context context, String appId, String appKey) {
		Log.i("MiPush", "register " + appId);
	}

	public static void setAlias(Context context, String alias, String category) {
		Log.i("MiPush", "alias " + alias);
	}
}
