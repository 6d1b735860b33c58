/*
 * Serializable student profile that adds school area, teacher phone, goldCount and productType to
 * the account fields; goldCount is an int here, while BuyInfo keeps it as a double.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 3336991L;
	public int id;
	public String studentNumber;
	public String studentName;
	public String username;
	public String password;
	public String name;
	public String teaname;
	public String phonenumber2;
	public int teacherId;
	public String classes;
	public int classesId;
	public String createTime;
	public String schoolArea;
	public String expTime;
	public String invitedcode;
	public String paystate;
	public String schoolName;
	public String teacherPhone;
	public int goldCount;
	public String productType;
}
