/*
 * Holds an error code, an error message and a list of TaskInfo entries.
 */
package com.calletra.student.bean;

import java.util.List;

public class Task {
    public int err;
    public String errmsg;
    public List<TaskInfo> data;
}
