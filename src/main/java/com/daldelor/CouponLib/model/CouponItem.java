/*
 * Serializable record for one coupon; its url also names its cached image file.
 */
package com.daldelor.CouponLib.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.daldelor.Common.AppUtils;

public class CouponItem implements Serializable {
	
	public  String url;
	public  String title;
	public  String description;
	public  int validDays;
	public  int type;
	public  ArrayList images;
	public  double longitude;
	public  double latitude;
	public  String id;
	public  double price;
	public  double saving;
	public  int thumbHeight;
	public  ArrayList categories;
	public  int count;
	
	/**
	 * MD5 hex of the url bytes plus .jpg, so equal urls share one file name; More keeps only cache
	 * files with these names.
	 */
	public String getImageName(){
		return AppUtils.toMd5Hex(url.getBytes()) + ".jpg";
	}
    
}
