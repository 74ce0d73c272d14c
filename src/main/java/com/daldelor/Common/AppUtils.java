/*
 * Static helpers shared by the app's screens and by HttpHelper. They cover local persistence:
 * serialized objects in private files, strings in the default shared preferences, and the saved
 * User JSON stored on top of those. They also parse the backend's date text, look up package and
 * meta-data values, query the device, Wi-Fi and connectivity, and convert money, pixels, dates,
 * streams and MD5. loadObject/saveObject and loadUserInfo/saveUserInfo work in pairs, so each pair
 * must use the same file name or key to find the other's data.
 */
package com.daldelor.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldelor.couponk.ConnectType;

public final class AppUtils {

	/**
	 * Always two decimal places, e.g. 3.5 formats as "3.50".
	 */
	public static final DecimalFormat moneyFormat = new DecimalFormat("0.00");

	// 优惠券图片和缩略图所在的文件夹（MainTab 的 DefaultPath）
	public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/coupondata/couponk/";

	// 优惠券数据的有效期格式
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());

	/**
	 * The body of every POST: the JSON text itself, sent by HttpHelper.httpPost as UTF-8
	 * application/json. The backend reads it as it is.
	 */
	public static String buildPostBody(String json) {
		return json;
	}

	/**
	 * Reads an object that saveObject wrote to the app's private files; null when there is none.
	 */
	public static Object loadObject(Context ctx, String fileName) {
		// Every failure ends in the catch and gives null: a missing file, bytes that are not a
		// serialized object, or a class that cannot be read. Callers cannot tell these cases apart
		// from "nothing saved".
		try {
			ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				// The finally closes the stream whether readObject returns or throws.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The file is opened in MODE_PRIVATE and rewritten in full. An object that is not Serializable
	 * fails with an IOException, which is only printed, so the caller is not told the save failed.
	 */
	public static void saveObject(Object obj, Context ctx, String fileName) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(obj);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored value, or null when the key was never saved.
	 */
	public static String getPreference(Context ctx, String key) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null);
	}

	public static void savePreference(Context ctx, String key, String value) {
		// commit writes before it returns; its success flag is ignored.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	/**
	 * The User object the backend returned last, or null when none was saved.
	 */
	public static JSONObject loadUserInfo(Context ctx) {
		// Reads the same "UserInfo" key that saveUserInfo writes. Text that no longer parses as a
		// JSON object gives null, the same as a missing key.
		String user = getPreference(ctx, "UserInfo");
		if (user == null)
			return null;
		try {
			return new JSONObject(user);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void saveUserInfo(Context ctx, JSONObject user) {
		// user must not be null; loadUserInfo parses its toString form back.
		savePreference(ctx, "UserInfo", user.toString());
	}

	/**
	 * The backend's times, "/Date(ms)/" or "/Date(ms+zone)/"; null for any other text.
	 */
	public static Date parseJsonDate(String s) {
		// Only the leading millisecond count is used, and any "+zone" suffix is ignored, so
		// "/Date(1000+0800)/" gives the instant 1000 ms after the epoch. find searches anywhere in
		// s, and s must not be null. A number too long for a long throws NumberFormatException
		// instead of giving null.
		Matcher m = Pattern.compile("/Date\\((-?\\d+)").matcher(s);
		return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
	}

	/**
	 * A meta-data value of the application as a String (numbers too); "" when it is absent.
	 */
	public static String getMetaData(Context ctx, String key) {
		try {
			// metaData is null when the manifest declares no meta-data at all, hence the null
			// check. String.valueOf turns an integer value such as 123 into "123".
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.get(key) != null)
				return String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A failed package lookup also falls through to the empty string.
		return "";
	}

	public static String getUpdateUrl(Context ctx) {
		return "http://m.coupons.example/AAPI/Update";
	}

	public static String getVersionName(Context ctx) {
		return getPackageInfo(ctx).versionName;
	}

	public static int getVersionCode(Context ctx) {
		return getPackageInfo(ctx).versionCode;
	}

	/**
	 * The lookup is for the calling app's own package. NameNotFoundException is wrapped unchecked,
	 * so getVersionName and getVersionCode declare no exception.
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getChannel(Context ctx) {
		// Read from manifest meta-data, so a build without that key gives "".
		return getMetaData(ctx, "UMENG_CHANNEL");
	}

	/**
	 * This app's number at the backend (posted as "app").
	 */
	public static int getAppInt(Context ctx) {
		return 1;
	}

	/**
	 * The IMEI, or ANDROID_ID when there is none.
	 */
	public static String getDeviceId2(Context ctx) {
		// getDeviceId can throw SecurityException without the phone-state permission, and can
		// return null or empty. Both cases fall back to ANDROID_ID.
		String id = null;
		try {
			id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	private static WifiInfo getWifiInfo(Context ctx) {
		return ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}

	public static String getWifiMacAddress(Context ctx) {
		return getWifiInfo(ctx).getMacAddress();
	}

	public static String getWifiSsid(Context ctx) {
		// getSSID wraps a UTF-8 network name in double quotes, so the quotes are stripped, e.g.
		// "\"Home\"" becomes "Home".
		return getWifiInfo(ctx).getSSID().replace("\"", "");
	}

	public static String getWifiBssid(Context ctx) {
		return getWifiInfo(ctx).getBSSID();
	}

	public static boolean isUserAppInstalled(Context ctx, String packageName) {
		// Only non-system packages count, so a preinstalled system app gives false even when it is
		// present.
		return getUserInstalledPackages(ctx).contains(packageName);
	}

	/**
	 * Package names of the installed apps that are not part of the system.
	 */
	public static List<String> getUserInstalledPackages(Context ctx) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo p : ctx.getPackageManager().getInstalledPackages(0)) {
			// A clear FLAG_SYSTEM bit keeps only apps installed outside the system image.
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				names.add(p.packageName);
		}
		return names;
	}

	public static ConnectType getConnectType(Context ctx) {
		// No active network, or one that is not connected, gives None. Wap is returned only for a
		// mobile network whose extra info contains "wap" in any letter case, e.g. "MyWAP". Wi-Fi
		// and every other case give Direct.
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return ConnectType.None;
		// 移动网络的接入点名称含 wap 时，经运营商代理上网
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase(Locale.US).contains("wap"))
			return ConnectType.Wap;
		return ConnectType.Direct;
	}

	public static int dpToPx(Context ctx, float dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static Date addDays(Date date, int days) {
		// Calendar.add carries over months and years, e.g. Jan 30 plus 3 days gives Feb 2;
		// negative days go back. The given date is left unchanged, and a new Date is returned.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static String join(Object[] parts, String separator) {
		// Each part's toString goes between separators, e.g. {1, 2} with ", " gives "1, 2"; an
		// empty array gives "".
		return TextUtils.join(separator, parts);
	}

	/**
	 * Reads the whole stream as text in the given charset; a null stream gives "".
	 */
	public static String readText(InputStream in, String charset) throws IOException {
		// Reads in 4 KB chunks until read returns -1, then closes in, so callers must not reuse
		// the stream.
		if (in == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		in.close();
		// The bytes are decoded once, all together, so a multi-byte character split across two
		// chunks stays intact. An unknown charset name throws UnsupportedEncodingException.
		return out.toString(charset);
	}

	public static String toMd5Hex(byte[] data) {
		try {
			// Signum 1 makes BigInteger read the 16-byte digest as unsigned. %032x restores the
			// leading zeros that BigInteger drops, so the result is always 32 lowercase hex
			// digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static void ensureDirectory(String path) {
		// Missing parent directories are created too. The boolean result is ignored, so an
		// existing directory is not an error.
		new File(path).mkdirs();
	}

	public static boolean isExternalStorageMounted() {
		// Only the read-write mounted state counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
