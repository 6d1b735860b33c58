/*
 * Lets a logged-in student send free-text feedback to the server. BaseActivity drives setup here:
 * loadViewLayout sets the layout, findViewById wires the back and submit buttons, and processLogic
 * does nothing. Pressing submit runs submit, which rejects empty text, opens the progress dialog
 * and calls feedback. feedback either sends the user to LoginActivity or posts the text and
 * handles the JSON reply in a callback, and it closes the dialog on each of these paths.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.bean.Result;
import com.calletra.student.util.LogUtil;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements OnClickListener {
	private EditText et_content;
	private Button btn_submint;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feedback);
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title_text)).setText(getResources()
				.getString(R.string.more_feedback));
		findViewById(R.id.left).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);

		et_content = (EditText) findViewById(R.id.et_content);
		btn_submint = (Button) findViewById(R.id.btn_submit);
		btn_submint.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/**
	 * Only an exactly empty string is rejected; text made only of spaces passes this check and is
	 * sent.
	 */
	private void submit() {
		String content = et_content.getText().toString();
		if (null != content && !"".equals(content)) {
			// The dialog opened here is closed inside feedback, on the not-logged-in branch or in
			// the server callback.
			startProgressDialog();
			feedback(content);
		} else {
			Toast.makeText(FeedBackActivity.this, "请输入反馈内容后提交",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void feedback(String msg) {
		if (!isLogin()) {
			// No request will run on this branch, so the dialog has to be stopped here or it would
			// stay on screen.
			stopProgressDialog();
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_null);
			return;
		}
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getResources().getString(R.string.app_host)
				.concat("/Interface/feedBackStudent.html");
		HashMap<String, String> params = new HashMap<String, String>();
		// USERID comes from BaseActivity, and the "" + turns it into the string the parameter map
		// needs.
		params.put("studentId", "" + USERID);
		params.put("content", msg);
		requestVo.requestDataMap = params;
		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String result, boolean flag) {
				LogUtil.d("FeedBackActivity", "意见反馈----\n" + result);
				// Gson returns null for an empty reply, so a null result is shown as a network
				// error instead of failing on s.err.
				Result s = new Gson().fromJson(result, Result.class);
				if (s == null) {
					stopProgressDialog();
					showShortToast(R.string.net_error);
					return;
				}
				// err 0 means success and closes the screen; any other code shows the server's
				// errmsg and keeps the typed text so it can be resent.
				if (s.err == 0) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.feedback_success),
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					myfinish();
				} else {
					stopProgressDialog();
					showShortToast(s.errmsg);
				}
			}
		});
	}
}
