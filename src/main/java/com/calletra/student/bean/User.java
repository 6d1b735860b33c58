/*
 * Holds an error code, an error message and one UserInfo record.
 */
package com.calletra.student.bean;

public class User {
	public int err;
	public String errmsg;
	public UserInfo data;
}
