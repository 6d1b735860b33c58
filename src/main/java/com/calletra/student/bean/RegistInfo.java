/*
 * Serializable registration record with account, class and payment fields; it repeats most fields
 * of this package's LoginInfo but lacks schoolName, isHuanXin, isJiaQuan and teaname.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class RegistInfo implements Serializable {
    private static final long serialVersionUID = 223366974251L;
    public int id;
    public int teacherId;
    public String studentNumber;
    public String studentName;
    public String username;
    public String password;
    public String phonenumber2;
    public int classesId;
    public String classes;
    public String createTime;
    public String expTime;
    public String invitedcode;
    public String paystate;
    public String name;
}
