/*
 * Holds an error code, an error message and a plain string payload.
 */
package com.calletra.student.bean;

public class ResultStr {
    public int err;
    public String errmsg;
    public String data;
}
