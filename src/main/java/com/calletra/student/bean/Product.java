/*
 * Holds an error code, an error message and a list of ProductInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class Product {
	public int err;
	public String errmsg;
	public List<ProductInfo> data;
}
