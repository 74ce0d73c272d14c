// Stand-in for the auto-update checker: reads {versionCode, updateMessage, url} from the url and, when
// the version is newer than the app's, shows the message in a dialog whose button opens that url.
package com.loveplusplus.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class UpdateChecker {
	// manual check: also says when there is nothing new
	public static void checkForDialog(Context context, String url) {
		checkForDialog(context, url, true);
	}

	// the GET runs on a background thread; the answer is shown on the main thread
	public static void checkForDialog(final Context context, final String url, final boolean tellNoUpdate) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					con.setConnectTimeout(10000);
					con.setReadTimeout(10000);
					final JSONObject info = new JSONObject(new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					final int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					main.post(new Runnable() {
						public void run() {
							if (info.optInt("versionCode") > current) {
								showUpdate(context, info.optString("updateMessage"), info.optString("url"));
							} else if (tellNoUpdate) {
								Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (Exception ex) {
					Log.e("UpdateChecker", "update check failed", ex);
				}
			}
		}.start();
	}

	private static void showUpdate(final Context context, String message, final String apkUrl) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the url in a viewer; the library's dialog instead downloads the
						// APK itself.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
