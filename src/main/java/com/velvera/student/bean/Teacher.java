/*
 * Holds an error code, an error message and a list of TeacherInfo entries.
 */
package com.velvera.student.bean;

import java.util.List;

public class Teacher {
	public int err;
	public String errmsg;
	public List<TeacherInfo> data;
}
