/*
 * Groups a request URL, a Context, a map of string parameters and a BaseParser in public fields.
 */
package com.calletra.student.bean;

import android.content.Context;

import com.calletra.student.parser.BaseParser;

import java.util.HashMap;

public class RequestVo {

	public String requestUrl;

	public Context context;

	public HashMap<String, String> requestDataMap;

	public BaseParser<?> jsonParser;
}
