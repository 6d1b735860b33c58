/*
 * Three string fields, teacherName, tearcherNumber and subjectName, for one teacher.
 */
package com.velvera.student.bean;

public class TeacherInfo {
	private static final long serialVersionUID = 15665666L;
	public String teacherName;
	public String tearcherNumber;
	public String subjectName;
}
