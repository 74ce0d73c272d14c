// Stand-in for Baidu's location result: a fix with its address and city ("" when unknown).
package com.baidu.location;

/**
 * Carries only position, address and city, without Baidu's locType, radius or time.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String address;
	private final String city;

	BDLocation(double latitude, double longitude, String address, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return address;
	}

	public String getCity() {
		return city;
	}
}
