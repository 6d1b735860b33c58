/*
 * Plain fields for one entry: an int id plus string title, type and workfile.
 */
package com.calletra.student.bean;

public class FlashInfo {
	public int id;
	public String title;
	public String type;
	public String workfile;
}
