/*
 * Holds only an error code and an error message, with no payload.
 */
package com.calletra.student.bean;

public class Result {
	public int err;
	public String errmsg;
}
