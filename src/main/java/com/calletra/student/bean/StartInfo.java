/*
 * The code and url fields are static, so every instance shares them; versionCode and filePath
 * belong to each instance.
 */
package com.calletra.student.bean;

public class StartInfo {
	public static int code;
	public static String url;
	public int versionCode;
	public String filePath;
}
