/*
 * Holds an error code, an error message and a list of this package's NotificationInfo entries.
 */
package com.velvera.student.bean;

import java.util.List;

public class Notification {
	public int err;
	public String errmsg;
	public List<NotificationInfo> data;
}
