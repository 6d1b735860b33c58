/*
 * Plain int fields that link a module and a student with an isNew value.
 */
package com.calletra.student.bean;

public class NewInfo {
	public int id;
	public int moduleId;
	public int isNew;
	public int studentId;
}
