/*
 * Robolectric shadow for Geocoder: isPresent always reports true, and getFromLocation returns the
 * static addresses list set by Host.prepare, whatever the coordinates or maxResults.
 */
package com.daldelor.couponk;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder for the host (robolectric.properties): every Geocoder answers with the host's address. */
@Implements(Geocoder.class)
public class HostGeocoder {
	static List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return addresses;
	}
}
