/*
 * Plain reply fields like EmailReplyInfo's, but without remark and not Serializable.
 */
package com.calletra.student.bean;

public class ReplyEmailInfo {
	public int id;
	public int studentId;
	public int teacherId;
	public String createtime;
	public String content;
	public int mailboxId;
}
