/*
 * Holds an error code, an error message and a list of NewInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class New {
	public int err;
	public String errmsg;
	public List<NewInfo> data;
}
