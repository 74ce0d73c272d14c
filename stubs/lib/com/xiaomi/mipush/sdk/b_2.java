// Stand-in for Xiaomi MiPush's client (registerPush, setAlias): a log line each, no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class b_2 {
	// register
	public static void a(Context context, String appId, String appKey) {
		Log.i("MiPush", "register " + appId);
	}

	// alias
	public static void b(Context context, String alias, String category) {
		Log.i("MiPush", "alias " + alias);
	}
}
