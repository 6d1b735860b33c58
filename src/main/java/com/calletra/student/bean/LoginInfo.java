/*
 * Serializable login record for this package. Its serialVersionUID equals that of
 * com.velvera.student.bean.LoginInfo even though the fields differ, and its isJiaQuan is spelled
 * differently from isJiaQun there. MyApplication.info holds the com.velvera class, not this one.
 */
package com.calletra.student.bean;

import java.io.Serializable;

/**
 * A separate class from com.velvera.student.bean.LoginInfo with different fields; Login does not use
 * this one.
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 123456789985623L;
    public int id;
    public String studentNumber;
    public String studentName;
    public String username;
    public String password;
    public String phonenumber2;
    public String schoolName;
    public String createTime;
    public String expTime;
    public String classes;
    public int classesId;
    public String invitedcode;
    public String paystate;
    public String isHuanXin;
    public String isJiaQuan;
    public int teacherId;
    public String teaname;
    public String name;
}
