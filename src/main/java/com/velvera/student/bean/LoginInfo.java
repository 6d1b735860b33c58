/*
 * Serializable login record held by MyApplication.info and used as the type of Login.data; it
 * carries school, grade and class ids and names, plus isHuanXin and isJiaQun as strings.
 */
package com.velvera.student.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 123456789985623L;
	public String username;
	public String password;
	public String studentNumber;
	public String studentName;
	public int id;
	public String realNum;
	public String dbname;
	public int schoolid;
	public String schoolname;
	public String schoolnum;
	public String expTime;
	public String paystate;
	public int gradeid;
	public int classesid;
	public String gradename;
	public String classesname;
	public String isHuanXin;
	public String isJiaQun;
    public String createTime;
    public int provinceId;
}
