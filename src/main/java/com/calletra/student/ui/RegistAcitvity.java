/*
 * First registration step: the user enters an invitation code, which is sent to the
 * getStudentParent endpoint. On success this screen closes and RegistAcitvity2 opens with the
 * returned data under "info". A blank code or a server error only shows a toast and keeps the user
 * here.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.Regist;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;

import java.util.HashMap;

public class RegistAcitvity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    /**
     * Read from the edit box on each submit and sent as "invitedcode".
     */
    private String code;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.home_title_text);
        et_code = (EditText) findViewById(R.id.regist_code);
        findViewById(R.id.regist_comit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.regist_comit:
                code = et_code.getText().toString();
                // A code that StringUtil.isNull flags is not sent. Otherwise the dialog opens
                // here, and the callback closes it before anything else.
                if (StringUtil.isNull(code)) {
                    showShortToast(R.string.regist_next_null);
                } else {
                    startProgressDialog();
                    getInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通过邀请码获取注册所需信息
     */
    private void getInfo() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/Interface/getStudentParent.html");
        HashMap<String, String> map = new HashMap<>();
        map.put("invitedcode", code);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String json, boolean flag) {
                LogUtil.d("RegistActivity", "注册前获取信息的结果：\n" + json);
                // Closing the dialog before parsing means it goes away on every outcome.
                stopProgressDialog();
                Regist regist = new Gson().fromJson(json, Regist.class);
                // A null parse result is reported as a network error.
                if (regist == null) {
                    showShortToast(R.string.net_error);
                    return;
                }
                if (regist.err == 0) {
                    // Finishing before starting the next screen keeps this step off the back
                    // stack, so backing out of step two does not return here.
                    finish();
                    startActivity(new Intent(RegistAcitvity.this, RegistAcitvity2.class).putExtra("info", regist.data));
                } else {
                    showShortToast(regist.errmsg);
                }
            }
        });
    }
}
