// Stand-in for Mob's SMSSDK: sends nothing to a phone; asks the backend replacement for a code for the
// number (the backend logs it) and reports to the registered handler on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class SMSSDK {
	private static EventHandler handler;

	// the backend replacement needs no keys
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	/**
	 * Holds a single handler, each registration replacing the last, where SMSSDK keeps every
	 * registered handler.
	 */
	public static void registerEventHandler(EventHandler eventHandler) {
		handler = eventHandler;
	}

	public static void unregisterAllEventHandler() {
		handler = null;
	}

	public static void getVerificationCode(String zone, String phone) {
		request(2, zone, phone);
	}

	public static void getVoiceVerifyCode(String zone, String phone) {
		request(8, zone, phone);
	}

	/**
	 * GET /sms/code answers {"status":200} when a code was made, else {"status":N,"detail":"..."},
	 * which goes to the handler as the message of a Throwable, as the SDK reports its errors.
	 */
	private static void request(final int event, final String zone, final String phone) {
		final EventHandler target = handler;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				int result = -1;
				Object data = null;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL("http://m.appserver.example/sms/code?zone="
							+ zone + "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&voice=" + (event == 8)).openConnection();
					con.setConnectTimeout(10000);
					con.setReadTimeout(10000);
					InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
					String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					if (new JSONObject(body).optInt("status") != 200) {
						result = 0;
						data = new Throwable(body);
					}
				} catch (Exception e) {
					result = 0;
					data = e;
				}
				final int r = result;
				final Object d = data;
				main.post(new Runnable() {
					public void run() {
						target.afterEvent(event, r, d);
					}
				});
			}
		}.start();
	}
}
