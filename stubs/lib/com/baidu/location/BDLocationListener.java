// Stand-in for Baidu's location listener: onReceiveLocation gets each fix, or null when there is none.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
