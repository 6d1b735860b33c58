/*
 * Plain product fields; proMoney is kept as a string and month as an int.
 */
package com.calletra.student.bean;

public class ProductInfo {
	public int id;
	public String productType;
	public String proMoney;
	public String productName;
	public int month;
}
