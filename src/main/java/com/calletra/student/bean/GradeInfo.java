/*
 * Serializable entry with the same fields and serialVersionUID value as TaskInfo; receiveMSG and
 * receiveSMS are kept as strings.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class GradeInfo implements Serializable {
    private static final long serialVersionUID = 22222211155551L;
    public int id;
    public String title;
    public String content;
    public String createtime;
    public int teacherId;
    public String receiveMSG;
    public String receiveSMS;
    public String name;
    public String classes;
}
