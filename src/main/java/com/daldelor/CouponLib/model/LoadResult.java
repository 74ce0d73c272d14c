/*
 * Outcome of a load, passed along as two public, mutable fields.
 */
package com.daldelor.CouponLib.model;

/**
 * Starts as no error with an empty message; a failed load sets both fields.
 */
public class LoadResult {
	public Boolean error=false;
    public String message="";
}
