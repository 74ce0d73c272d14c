// Stand-in for the Youmi offer wall's display settings: nothing to set.
package com.act.aa.os;

public class OffersBrowserConfig {
	public static void setPointsLayoutVisibility(boolean visible) {
	}
}
