/*
 * Holds an error code, an error message and one ReplyEmailInfo record.
 */
package com.calletra.student.bean;

public class ReplyEmail {
	public int err;
	public String errmsg;
	public ReplyEmailInfo data;
}
