package com.daldelor.CouponLib.model;

/**
 * Starts as a failure with an empty message until a caller sets both fields.
 */
public class Result {
	public Boolean success=false;
    public String message="";
}
