/*
 * Values returned by AppUtils.getConnectType from the active network.
 */
package com.daldelor.couponk;

/**
 * How the device reaches the network: not at all, through the carrier's WAP proxy, or directly.
 */
public enum ConnectType {
	None, Wap, Direct
}
