/*
 * Second registration step: receives the RegistInfo fetched in the first step, shows its
 * invitation code, name and second phone, and creates the account through the insertStudent
 * endpoint. onClick checks the input before calling regist(). regist reads the string fields that
 * onClick fills, so it is only called after a submit. On success the screen closes.
 */
package com.calletra.student.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.RegistInfo;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.bean.Result;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;

import java.util.HashMap;

/**
 * 注册学生账号
 */

public class RegistAcitvity2 extends BaseActivity implements View.OnClickListener {

    private EditText name, pho, psd, pho2;
    /**
     * Filled on each submit from the matching edit boxes and read by regist() when it builds the
     * request.
     */
    private String n, p, ps, p1;
    private RegistInfo info;
    /**
     * Shows the invitation code from info; because it is a TextView, the code cannot be edited
     * here.
     */
    private TextView et_code;
    private String code;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_two);
        // The "info" extra is required, and its invitedcode is kept in code for display and for
        // the request.
        info = (RegistInfo) getIntent().getSerializableExtra("info");
        code = info.invitedcode;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.home_title_text);
        et_code = (TextView) findViewById(R.id.regist_code);
        name = (EditText) findViewById(R.id.regist_name);
        pho = (EditText) findViewById(R.id.regist_pho);
        psd = (EditText) findViewById(R.id.regist_psd);
        pho2 = (EditText) findViewById(R.id.regist_pho2);
        findViewById(R.id.regist_comit).setOnClickListener(this);
        et_code.setText(code);
        // Name and second phone are prefilled from info and can be changed before submitting.
        pho2.setText(info.phonenumber2);
        name.setText(info.name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.regist_comit:
                n = name.getText().toString();
                p = pho.getText().toString();
                p1 = pho2.getText().toString();
                ps = psd.getText().toString();
                // Name, phone and password are required, while the second phone is optional.
                if (StringUtil.isNull(n) || StringUtil.isNull(p) || StringUtil.isNull(ps)) {
                    showShortToast(R.string.regist_null);
                } else if (StringUtil.isNumeric(p)) {
                    if (StringUtil.isNull(p1) || StringUtil.isNumeric(p1)) {
                        startProgressDialog();
                        regist();
                    } else {
                        showShortToast(R.string.phone_err);
                    }
                } else {
                    showShortToast(R.string.phone_err);
                }
                break;
            default:
                break;
        }
    }

    private void regist() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/Interface/insertStudent.html");
        HashMap<String, String> map = new HashMap<>();
        // The main phone number is sent as the account's username.
        map.put("username", p);
        map.put("password", ps);
        map.put("name", n);
        map.put("invitedcode", code);
        map.put("phonenumber2", p1);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {

            @Override
            public void processData(String json, boolean flag) {
                //{"err":0}
                LogUtil.d("RegistActivity", "注册的结果：\n" + json);
                // Closing the dialog before parsing means it goes away on every reply, and a null
                // parse result is reported as a network error.
                stopProgressDialog();
                Result result = new Gson().fromJson(json, Result.class);
                if (result == null) {
                    showShortToast(R.string.net_error);
                    return;
                }
                if (result.err == 0) {
                    showShortToast(R.string.regist_succes);
                    // Only a reply with err 0 closes the screen; any other err keeps the form
                    // filled and shows the server message.
                    myfinish();
                } else {
                    showShortToast(result.errmsg);
                }
            }
        });
    }
}
