/*
 * Holds an error code, an error message and a list of EmailInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class Email {
    public int err;
    public String errmsg;
    public List<EmailInfo> data;
}
