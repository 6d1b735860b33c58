/*
 * Shows one mailbox message, passed in by EmailActivity as the "info" extra, together with its
 * thread of replies, and lets the student send another reply. processLogic renders the message and
 * inflates one row per entry in mailSub, using remark to choose which side marker shows. reply
 * posts the typed text along with the message's teacher, mailbox and student ids. On success it
 * appends the server's returned reply as a new row, clears the input and sets
 * EmailActivity.isRefresh so the list reloads when it is shown again.
 */
package com.calletra.student.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.EmailInfo;
import com.calletra.student.bean.EmailReplyInfo;
import com.calletra.student.bean.ReplyEmail;
import com.calletra.student.bean.ReplyEmailInfo;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class EmailDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView name,title,time,reply_time;
	private WebView content,reply_con;
	private LinearLayout no_reply,reply;
	private EmailInfo info;
	private LayoutInflater inflater;
	private EditText et_content;
	/**
	 * Text captured in onClick just before reply runs. reply sends this stored value, not the live
	 * contents of the EditText.
	 */
	private String con;
	/**
	 * left, right, reply_time and reply_con are reused for whichever row is being built.
	 * Afterwards they point at the last row built.
	 */
	private View left,right;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.email_detail);
		inflater = LayoutInflater.from(this);
		info = (EmailInfo) getIntent().getSerializableExtra("info");
	}

	/**
	 * Uses the views bound in findViewById, so it must run after that method. info must not be
	 * null.
	 */
	@Override
	protected void processLogic() {
		name.setText(info.studentName);
		title.setText(info.title);
		time.setText(info.createtime);
		content.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null);
		List<EmailReplyInfo> infos = info.mailSub;
		// With no replies, the placeholder is shown and the reply container stays hidden.
		if (infos == null || infos.size() == 0) {
			stopProgressDialog();
			no_reply.setVisibility(View.VISIBLE);
			reply.setVisibility(View.GONE);
			return;
		}
		no_reply.setVisibility(View.GONE);
		reply.setVisibility(View.VISIBLE);
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			// This local info shadows the field for the rest of the loop, so here info is the
			// reply, not the message.
			EmailReplyInfo info = infos.get(i);
			View v = inflater.inflate(R.layout.reply_content_item, null);
			left = v.findViewById(R.id.iv_left);
			right = v.findViewById(R.id.iv_right);
			// Remark "0" shows the right-hand marker and "1" shows the left-hand one. Any other
			// remark leaves both markers as the layout inflated them.
			if ("0".equals(info.remark)) {
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
			}else if ("1".equals(info.remark)) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.GONE);
			}
			reply_time = (TextView) v.findViewById(R.id.tv_email_detail_reply_time);
			reply_con = (WebView) v.findViewById(R.id.webview_email_detail_reply_con);
			reply_time.setText(info.createtime);
			reply_con.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null);
			reply.addView(v);
		}
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.email_detail_title_text);
		name = (TextView) findViewById(R.id.tv_detail_eamil_send_man);
		title = (TextView) findViewById(R.id.tv_email_detail_title);
		time = (TextView) findViewById(R.id.tv_email_detail_time);
		content = (WebView) findViewById(R.id.email_detail_webview);
		no_reply = (LinearLayout) findViewById(R.id.ll_no_reply_content);
		reply = (LinearLayout) findViewById(R.id.ll_reply_content);
		et_content = (EditText) findViewById(R.id.et_emai_detail_content);
		findViewById(R.id.btn_email_detial_comit).setOnClickListener(this);
	}
	
	private void reply(){
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/Interface/sendMailBoxToTeacher.html");
		HashMap<String, String> params = new HashMap<String, String>();
		// The ids are turned into strings with +"" so that the map holds only String values.
		params.put("teacherId", info.teacherId+"");
		params.put("mailboxId", info.id+"");
		params.put("studentId", info.studentId+"");
		params.put("content", con);
		vo.requestDataMap = params;
		getDataFromServer(vo, new DataCallback<String>() {
			
			@Override
			public void processData(String result, boolean responseIsSucess) {
				LogUtil.d("EmailDetailActivity", "回复信箱的结果：\n"+result);
				ReplyEmail replyEmail = new Gson().fromJson(result, ReplyEmail.class);
				if (replyEmail == null) {
					stopProgressDialog();
					showShortToast(R.string.net_error);
					return;
				}
				// On success the returned reply is drawn as a right-marker row, the same as remark
				// "0" in processLogic, without reloading the whole thread.
				if (replyEmail.err == 0) {
					no_reply.setVisibility(View.GONE);
					reply.setVisibility(View.VISIBLE);
					ReplyEmailInfo rinfo = replyEmail.data;
					View v = inflater.inflate(R.layout.reply_content_item, null);
					left = v.findViewById(R.id.iv_left);
					right = v.findViewById(R.id.iv_right);
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
					reply_time = (TextView) v.findViewById(R.id.tv_email_detail_reply_time);
					reply_con = (WebView) v.findViewById(R.id.webview_email_detail_reply_con);
					reply_time.setText(rinfo.createtime);
					reply_con.loadDataWithBaseURL(null, rinfo.content, "text/html", "utf-8", null);
					reply.addView(v);
					et_content.setText("");
					reply.postInvalidate();
					// Marks the mailbox list as out of date, so EmailActivity.onResume reloads it
					// from page 1.
					EmailActivity.isRefresh = true;
					stopProgressDialog();
					showShortToast(R.string.email_reply_succes);
				}else {
					stopProgressDialog();
					showShortToast(replyEmail.errmsg);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.btn_email_detial_comit:
			con = et_content.getText().toString();
			// When StringUtil.isNull accepts the text, a toast is shown and no request is made.
			if (StringUtil.isNull(con)) {
				showShortToast(R.string.email_reply_null);
			}else {
				startProgressDialog();
				reply();
			}
			break;
		default:
			break;
		}
	}
}
