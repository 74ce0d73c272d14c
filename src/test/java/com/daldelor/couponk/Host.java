/*
 * Sets up a simulated device for the tests and sends all of its HTTP and HTTPS traffic to one
 * in-process Backend. That Backend is started by the first prepare and kept in a static field for
 * the rest of the JVM. prepare must run before an activity is built, and it can be called again to
 * restore the storage, permissions, device id, GPS location and geocoder address a test changed.
 * network, pull, pullTip and runFor are what the tests then use to cut the network, reload lists
 * and let background work end.
 */
package com.daldelor.couponk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

/**
 * The host's part of a device under Robolectric: storage mounted, a device id, a location fix, and the
 * backend replacement (stubs/server) reached as this JVM's HTTP and HTTPS proxy, its certificate trusted.
 */
public final class Host {
	public static Backend backend;

	private Host() {
	}

	/** Prepares the device for the given device id (the backend keys its users on it). */
	public static Application prepare(String deviceId) {
		// Only the first call starts the backend and sets the proxy and SSL defaults; later calls
		// reuse it, so every test class in the JVM shares one backend.
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(backend.port()));
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(backend.port()));
			try {
				// The default factory lets HttpsURLConnection accept the backend's certificate;
				// any failure to build it is rethrown unchecked and stops the test.
				HttpsURLConnection.setDefaultSSLSocketFactory(Backend.trusted());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		// The location is stamped with the current time, and GPS is enabled on every call, which
		// undoes a test that turned it off.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		address.setAddressLine(0, "北京市东城区东长安街");
		HostGeocoder.addresses = Collections.singletonList(address);
		return app;
	}

	/** Takes the network down, so that every request is refused, or brings it back up. */
	public static void network(boolean up) {
		// Down points both proxies at port 1 on loopback, and up restores the backend's port;
		// backend is read, so prepare must have run first.
		String port = up ? String.valueOf(backend.port()) : "1";
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyPort", port);
	}

	/** Pulls the list down past its head and lets go, as a finger does to reload it. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, 600, 0));
	}

	/** The tip of a RefreshListView's pull head: 正在刷新... while it reloads, 下拉刷新 once it let go. */
	public static String pullTip(ListView list) {
		return ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText().toString();
	}

	/** Lets real time and the main looper's time pass together, so background work and delays both end. */
	public static void runFor(long millis) {
		// Works in 50 ms steps, so a millis that is not a multiple of 50 rounds up: runFor(75)
		// sleeps and idles twice, 100 ms in all. An interrupt restores the flag and ends the wait
		// early.
		for (long t = 0; t < millis; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
