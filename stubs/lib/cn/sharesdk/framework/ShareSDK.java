// Stand-in for Mob's ShareSDK: nothing to set up, OnekeyShare hands on to Android's share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing here, unlike ShareSDK, which initializes the sharing platforms.
	 */
	public static void initSDK(Context context) {
	}
}
