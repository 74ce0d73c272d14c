// Stand-in for the ad SDK's plugin loader: a plugin is the class of that name, made with its no-argument constructor.
package com.daldelor.adsdk;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class PluginLoader {
	private final FragmentActivity activity;

	private PluginLoader(FragmentActivity activity) {
		this.activity = activity;
	}

	public static PluginLoader getInstance(FragmentActivity activity) {
		return new PluginLoader(activity);
	}

	// null when there is no such class
	public Object createInstance(String pluginName) {
		try {
			return activity.getClassLoader().loadClass(pluginName).getConstructor().newInstance();
		} catch (Exception e) {
			Log.e("PluginLoader", "no plugin " + pluginName, e);
			return null;
		}
	}
}
