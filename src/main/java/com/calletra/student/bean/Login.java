package com.calletra.student.bean;

/**
 * data is typed as the com.velvera LoginInfo, not the LoginInfo in this package.
 */
public class Login {
	public int err;
	public String errmsg;
	public com.velvera.student.bean.LoginInfo data;
}
