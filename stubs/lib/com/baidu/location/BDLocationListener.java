// Stand-in for Baidu's location listener: a(location) gets each fix, or null when there is none.
package com.baidu.location;

public interface BDLocationListener {
	void a(BDLocation location);
}
