/*
 * Plain push-message record with public fields; unlike the err/errmsg beans, it carries a ret code
 * and a msg.
 */
package com.calletra.student.bean;

public  class PushMsg{


    public int id;
    public String createtime;
    public String titleDescript;
    public int device_type;
    public int status;
    public String msg;
    public int ret;
    public String appUsername;
    public String title;
    public String content;
    public String users;

}
