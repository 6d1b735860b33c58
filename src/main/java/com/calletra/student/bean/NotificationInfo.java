/*
 * Serializable notice with a title, content and a string time; the com.velvera class of the same
 * name has other fields but the same serialVersionUID.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
	private static final long serialVersionUID = 15665666L;
	public int id;
	public String title;
	public String content;
	public String createtime;
	public String receiveMSG;
	public String receiveSMS;
	public String name;
	public String classes;
	public int teacherId;
	public String studentName;
}
