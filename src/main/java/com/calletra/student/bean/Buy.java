/*
 * Holds an error code, an error message and one BuyInfo record.
 */
package com.calletra.student.bean;

public class Buy {
	public int err;
	public String errmsg;
	public BuyInfo data;
}
