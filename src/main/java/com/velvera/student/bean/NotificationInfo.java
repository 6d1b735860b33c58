/*
 * Serializable notice with a type, a teacher id and two string dates, date1 and date2.
 */
package com.velvera.student.bean;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
	private static final long serialVersionUID = 15665666L;
	public int iD;
	public String type;
	public int teacherID;
	public String title;
	public String content;
	public String date1;
	public String date2;
}
