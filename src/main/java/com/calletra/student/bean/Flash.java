/*
 * Holds an error code, an error message and a list of FlashInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class Flash {
	public int err;
	public String errmsg;
	public List<FlashInfo> data;
}
