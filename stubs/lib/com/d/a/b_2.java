// Stand-in for UMeng analytics (MobclickAgent.setScenarioType): a log line, no network.
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
	// scenario type
	public enum a_2 {
		E_UM_NORMAL
	}

	public static void a(Context context, a_2 type) {
		Log.i("Analytics", "scenario " + type);
	}
}
