// Stand-in for the Domob offer wall: showing the wall is a Toast naming it and the user; no network.
package com.daldelor.adsdk;

import android.content.Context;
import android.widget.Toast;

public class DOW {
	private static final DOW instance = new DOW();
	private String userId;

	public static DOW getInstance(Context context) {
		return instance;
	}

	public void init(String userId) {
		this.userId = userId;
	}

	public void show(Context context) {
		Toast.makeText(context, "多盟任务墙：用户 " + userId, Toast.LENGTH_SHORT).show();
	}
}
