/*
 * Serializable entry whose fields and serialVersionUID value match GradeInfo's, though the two
 * remain separate types.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 22222211155551L;
	public int id;
	public String title;
	public String content;
	public String createtime;
	public int teacherId;
	public String receiveMSG;
	public String receiveSMS;
	public String name;
	public String classes;
}
