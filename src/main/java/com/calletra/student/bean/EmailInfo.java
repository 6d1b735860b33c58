/*
 * Serializable email entry. EmailAdapter shows the first mailSub reply only when rstate is "1",
 * and uses content as the heading when title is null.
 */
package com.calletra.student.bean;

import java.io.Serializable;
import java.util.List;

public class EmailInfo implements Serializable {
	private static final long serialVersionUID = 3366899854521L;
	public int id;
	public int studentId;
	public int teacherId;
	public String title;
	public String createtime;
	public String content;
	public String rstate;
	public String studentName;
	public List<EmailReplyInfo> mailSub;
}
