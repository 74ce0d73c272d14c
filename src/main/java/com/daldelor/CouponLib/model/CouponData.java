/*
 * Serializable snapshot of one coupon feed; More reads it back from couponk.dat and walks its
 * items as CouponItem objects.
 */
package com.daldelor.CouponLib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CouponData implements Serializable {
	public String name;
	public String source;
	public Date updateTime;
	public boolean loaded;
	public ArrayList items;
	public HashMap namedPrices;
	public String startDate;
	public String expiryDate;
	public boolean flag;
    
}
