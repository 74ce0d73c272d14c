/*
 * Launch screen that waits briefly and then opens MainTab through SplashRunnable. Channels already
 * marked open wait 10 ms instead of 2000 ms and skip the start-up report. In the main process it
 * registers for push messages and, unless the channel is open, runs LoadConfigTask. That task
 * posts device and app details and may store the open mark that MainTab checks before showing its
 * free tab. onDestroy drops the pending launch.
 */
package com.daldelor.couponk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;
import com.daldelor.freelib.ChannelUtils;

import java.util.List;

import org.json.JSONObject;

public class Splash extends Activity {
	Button  refreshButton;
	TextView messageView;
	ProgressBar progressBar;
	private int splashDelay = 2000;
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash);
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.setScenarioType(this, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);

		boolean open = ChannelUtils.isOpenChannel(this);
		if (open) {
			splashDelay = 10;
		}
		// Push registration and the start-up report run only when this activity lives in the app's
		// main process.
		if (isMainProcess()) {
			com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			if (!open)
				new LoadConfigTask().execute();
		}
		refreshButton = (Button) findViewById(R.id.btRefresh);
		messageView = (TextView) findViewById(R.id.tvMsg);
		progressBar = (ProgressBar) findViewById(R.id.pbLoading);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		handler.postDelayed(new SplashRunnable(this), splashDelay);
	}

	@Override
	protected void onDestroy() {
		// Back during the delay leaves the app: MainTab is not opened after all.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class LoadConfigTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			return reportAppStart(params);
		}

		/**
		 * Runs off the UI thread. The reply must parse as JSON with State true; only then does
		 * Open true save the open mark. Any exception, including an unparseable reply, yields
		 * false.
		 */
		protected Boolean reportAppStart(Integer... params) {
			Boolean result = false;
			try {
				JSONObject body = new JSONObject();
				body.put("imei", AppUtils.getDeviceId2(Splash.this));
				body.put("mac", AppUtils.getWifiMacAddress(Splash.this));
				body.put("rname", AppUtils.getWifiSsid(Splash.this));
				body.put("rmac", AppUtils.getWifiBssid(Splash.this));
				body.put("device", Build.BRAND + ";" + Build.MODEL);
				body.put("app", AppUtils.getAppInt(Splash.this));
				body.put("ver", AppUtils.getVersionCode(Splash.this));
				body.put("channel", AppUtils.getChannel(Splash.this));
				String json = HttpHelper.getInstance().httpPost("https://m.coupons.example/AAPI/AppStart",
						AppUtils.buildPostBody(body.toString()));
				JSONObject o = new JSONObject(json);
				result = o.optBoolean("State");
				if (result) {
					if (o.optBoolean("Open")) {
						AppUtils.savePreference(Splash.this, ChannelUtils.channelKey, "open");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}
	}

	/**
	 * The main process is the entry whose pid is ours and whose name equals the package name; a
	 * process with a suffixed name fails this test.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

}
