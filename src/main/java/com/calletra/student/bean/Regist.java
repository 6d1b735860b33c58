/*
 * Holds an error code, an error message and one RegistInfo record.
 */
package com.calletra.student.bean;

public class Regist {
	public int err;
	public String errmsg;
	public RegistInfo data;
}
