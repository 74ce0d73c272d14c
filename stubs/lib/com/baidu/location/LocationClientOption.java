// Stand-in for Baidu's location options: whether GPS is used and whether the address is looked up.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// look up address and city
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
