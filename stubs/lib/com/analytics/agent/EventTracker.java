// Stand-in for the analytics event call: a log line, no network.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class EventTracker {
	public static void onEvent(Context context, String eventId) {
		Log.i("Analytics", "event " + eventId);
	}
}
