// Stand-in for Baidu's location client: the fix comes from Android's LocationManager, address and city
// from Geocoder; the listener gets it on the main thread, or null when there is no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private LocationClientOption option = new LocationClientOption();

	// a single update that does not come within 30 s counts as no fix
	private final Runnable timeout = new Runnable() {
		public void run() {
			stop();
			deliver(null);
		}
	};

	private final LocationListener update = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Asks once per call; unlike Baidu's client, no periodic updates follow at a set scan span.
	 */
	public void start() {
		requestLocation();
	}

	// drops a pending update; requestLocation still asks again
	public void stop() {
		handler.removeCallbacks(timeout);
		manager.removeUpdates(update);
	}

	/**
	 * The last known fix (GPS first when the option opens it, then network), else a single update
	 * from the enabled provider, else null.
	 */
	public void requestLocation() {
		String provider = option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		Location last = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null && manager.isProviderEnabled(provider)) {
			stop();
			manager.requestSingleUpdate(provider, update, Looper.getMainLooper());
			handler.postDelayed(timeout, 30000);
			return;
		}
		deliver(last);
	}

	// geocodes off the main thread, then hands the result to the listener on it
	private void deliver(final Location location) {
		// A missing fix reaches the listener as null, where Baidu's client delivers a BDLocation
		// whose locType reports the failure.
		handler.removeCallbacks(timeout);
		new Thread() {
			public void run() {
				final BDLocation result = location == null ? null : describe(location);
				handler.post(new Runnable() {
					public void run() {
						listener.onReceiveLocation(result);
					}
				});
			}
		}.start();
	}

	private BDLocation describe(Location location) {
		String address = "";
		String city = "";
		if (option.needAddress) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					if (a.getAddressLine(0) != null) {
						address = a.getAddressLine(0);
					}
					if (a.getLocality() != null) {
						city = a.getLocality();
					}
				}
			} catch (Exception e) {
				Log.e("LocationClient", "geocoding failed", e);
			}
		}
		return new BDLocation(location.getLatitude(), location.getLongitude(), address, city);
	}
}
