/*
 * Composes a message from the student to their teacher and posts it to the studentSendMail
 * endpoint. findViewById labels the recipient from TEACHERNAME and wires the send button. onClick
 * checks that subject and body are filled, opens a progress dialog and calls reply(), whose
 * callback closes it. On success it sets EmailActivity.isRefresh before closing, and on a server
 * error it shows the returned message.
 */
package com.calletra.student.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.ReplyEmail;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;

import java.util.HashMap;

public class SendEmailActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;
    private EditText et_theme, et_content;
    /**
     * Filled from the edit boxes on each send and read by reply() when it builds the request.
     */
    private String con, theme;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.send_email);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.send_email_title_text);
        name = (TextView) findViewById(R.id.tv_teacher_name);
        et_theme = (EditText) findViewById(R.id.et_theme);
        et_content = (EditText) findViewById(R.id.et_emails_content);
        // isLogin() runs before TEACHERNAME is read for the label and before reply() uses
        // TEACHERID and USERID.
        isLogin();
        // The label is the teacher's name followed by the teacher suffix string.
        name.setText(TEACHERNAME + getString(R.string.teacher));
        findViewById(R.id.send).setOnClickListener(this);
    }

    private void reply() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/Interface/studentSendMail.html");
        HashMap<String, String> map = new HashMap<>();
        // Both ids are turned into strings by concatenating them with an empty string.
        map.put("teacherId", TEACHERID + "");
        map.put("studentId", USERID + "");
        map.put("content", con);
        map.put("title", theme);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String json, boolean flag) {
                //内容：{"err":0,"data":[{"content":"7777","id":53,"teacher":true}]}
                LogUtil.d("EmailDetailActivity", "回复信箱的结果：\n" + json);
                ReplyEmail replyEmail = new Gson().fromJson(json, ReplyEmail.class);
                // A null parse result only closes the dialog: no message is shown and the screen
                // stays open.
                if (replyEmail == null) {
                    stopProgressDialog();
                    return;
                }
                stopProgressDialog();
                if (replyEmail.err == 0) {
                    showShortToast(R.string.email_reply_succes);
                    // A static flag on EmailActivity, set before this screen closes.
                    EmailActivity.isRefresh = true;
                    myfinish();
                } else {
                    showShortToast(replyEmail.errmsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.send:
                con = et_content.getText().toString();
                theme = et_theme.getText().toString();
                // Subject and body are both required, and if StringUtil.isNull flags either one
                // nothing is sent.
                if (StringUtil.isNull(con) || StringUtil.isNull(theme)) {
                    showShortToast(R.string.email_reply_null);
                } else {
                    startProgressDialog();
                    reply();
                }
                break;
            default:
                break;
        }
    }
}
