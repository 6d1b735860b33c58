/*
 * Holds an error code, an error message and a list of GradeInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class Grade {
	public int err;
	public String errmsg;
	public List<GradeInfo> data;
}
