/*
 * Plain fields for one purchase: product, a gold count as a double, state, a string time and the
 * student.
 */
package com.calletra.student.bean;

public class BuyInfo {
	public int id;
	public double goldCount;
	public String underTime;
	public String state;
	public String productName;
	public String productType;
	public String userName;
	public int studentId;
	public String studentName;
}
