/*
 * Turns the mailbox list response into an Email bean. The top-level err and errmsg are copied,
 * then one EmailInfo is built for each element of data, and each one gets its own list of
 * EmailReplyInfo replies taken from mailSub. Every key read here is required: if one is missing,
 * an org.json getter throws JSONException and the whole parse is abandoned.
 */
package com.calletra.student.parser;

import com.calletra.student.bean.Email;
import com.calletra.student.bean.EmailInfo;
import com.calletra.student.bean.EmailReplyInfo;
import com.calletra.student.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: EmailParser
 * @Description: 信箱列表json解析
 */
public class EmailParser extends BaseParser<Email> {

	@Override
	public Email parseJSON(String jsonData) throws JSONException {
		LogUtil.d("EmailParser", "信箱列表的结果：\n"+jsonData);
		Email email = new Email();
		// The lists are created first, so an empty data or mailSub array gives an empty list
		// rather than null.
		email.data = new ArrayList<EmailInfo>();
		JSONObject jsonObject = new JSONObject(jsonData);
		email.err = jsonObject.getInt("err");
		email.errmsg = jsonObject.getString("errmsg");
		
		JSONArray dataObject = jsonObject.getJSONArray("data");
		int length = dataObject.length();
		EmailInfo emailInfo;
		for(int i=0; i<length;i++){
			// jsonObject is reused as a cursor. After this line it no longer points to the root
			// object, and the inner loop reassigns it to each reply in turn.
			jsonObject = dataObject.getJSONObject(i);
			emailInfo = new EmailInfo();
			emailInfo.mailSub = new ArrayList<EmailReplyInfo>();
			emailInfo.content = jsonObject.getString("content");
			emailInfo.createtime = jsonObject.getString("createtime");
			emailInfo.id = jsonObject.getInt("id");
			emailInfo.rstate = jsonObject.getString("rstate");
			emailInfo.studentId = jsonObject.getInt("studentId");
			emailInfo.studentName = jsonObject.getString("studentName");
			emailInfo.teacherId = jsonObject.getInt("teacherId");
			emailInfo.title = jsonObject.getString("title");
			
			JSONArray mailSub = jsonObject.getJSONArray("mailSub");
			int subLength = mailSub.length();
			for(int j=0; j<subLength; j++){
				jsonObject = mailSub.getJSONObject(j);
				EmailReplyInfo replyInfo = new EmailReplyInfo();
				replyInfo.content = jsonObject.getString("content");
				replyInfo.createtime = jsonObject.getString("createtime");
				replyInfo.id = jsonObject.getInt("id");
				replyInfo.mailboxId = jsonObject.getInt("mailboxId");
				replyInfo.studentId = jsonObject.getInt("studentId");
				replyInfo.teacherId = jsonObject.getInt("teacherId");
				emailInfo.mailSub.add(replyInfo);
			}
			email.data.add(emailInfo);
		}
		
		return email;
	}
	
}
