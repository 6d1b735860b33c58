/*
 * Serializable reply kept in EmailInfo.mailSub; EmailAdapter renders its content as HTML and reads
 * only the first reply.
 */
package com.calletra.student.bean;

import java.io.Serializable;

public class EmailReplyInfo implements Serializable {
	private static final long serialVersionUID = 15623333335599741L;
	public int id;
	public String content;
	public String createtime;
	public String remark;
	public int teacherId;
	public int studentId;
	public int mailboxId;
}
