/*
 * Uses ret and msg instead of err and errmsg, with one StartInfo payload.
 */
package com.calletra.student.bean;

public class Start {
	public int ret;
	public String msg;
	public StartInfo data;
}
