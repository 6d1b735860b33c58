/*
 * Shows the signed-in student's profile from a LoginInfo passed in the launching Intent under
 * "info", and lets the user open BuyActivity. loadViewLayout reads the extra and opens a progress
 * dialog, and findViewById binds the views. processLogic then fills those views through getInfo,
 * which also closes the dialog. getInfo depends on both earlier steps, because it dereferences
 * info and every bound view.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_head;
    private TextView name, pho, pho1, accont, alipy_name, addr;
    /**
     * Must be present in the Intent, because getInfo reads its fields without a null check.
     */
    private LoginInfo info;
    /**
     * Two pairs of views that paystate toggles as opposites: payed and buyb for a paid account,
     * no_pay and buy otherwise.
     */
    private View payed, no_pay, buy, buyb;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.my_info);
        startProgressDialog();
        info = (LoginInfo) getIntent().getSerializableExtra("info");
    }

    /**
     * 显示当前用户信息
     */
    private void getInfo() {
        stopProgressDialog();
        // Only the exact string "1" counts as paid, and any other value, including null, takes the
        // unpaid branch. For example, paystate "0" shows no_pay and buy and sets the account text
        // to info_nono.
        if ("1".equals(info.paystate)) {
            payed.setVisibility(View.VISIBLE);
            no_pay.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
            buyb.setVisibility(View.VISIBLE);
            accont.setText(R.string.buy_type_year);
            alipy_name.setText(info.expTime);
        } else {
            payed.setVisibility(View.GONE);
            no_pay.setVisibility(View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
            buyb.setVisibility(View.GONE);
            accont.setText(R.string.info_nono);
            alipy_name.setText(info.expTime);
        }
        // The identity fields are filled the same way whatever the payment state.
        name.setText(info.studentName);
        pho.setText(info.username);
        pho1.setText(info.studentNumber);
        addr.setText(info.schoolname);
    }

    @Override
    protected void processLogic() {
        getInfo();


    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.more_my_info);
        name = (TextView) findViewById(R.id.tv_info_name);
        pho = (TextView) findViewById(R.id.tv_info_pho);
        pho1 = (TextView) findViewById(R.id.tv_info_pho1);
        accont = (TextView) findViewById(R.id.tv_info_alipy_accont);
        alipy_name = (TextView) findViewById(R.id.tv_info_alipy_name);
        addr = (TextView) findViewById(R.id.tv_info_addr);
        payed = findViewById(R.id.payed);
        no_pay = findViewById(R.id.no_payed);
        buy = findViewById(R.id.info_buy);
        buy.setOnClickListener(this);
        buyb = findViewById(R.id.info_buy_buy);
        buyb.setOnClickListener(this);
        img_head = (ImageView) findViewById(R.id.tv_info_img_head);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_return_back:

                myfinish();
                break;
            case R.id.info_buy:
            // Both purchase buttons lead to the same screen, so whichever one paystate left
            // visible opens it.
            case R.id.info_buy_buy:
                startActivity(new Intent(this, BuyActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }
}
