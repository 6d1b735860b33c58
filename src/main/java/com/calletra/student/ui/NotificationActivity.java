/*
 * Lists the student's notifications in a pull-to-refresh XListView, fetched 20 at a time from the
 * studentNotice endpoint. onRefresh and onLoadMore set pageNow and isMore and then call getData.
 * Its callback either replaces the adapter's items or appends a page, and it shows the load-more
 * footer only when a full page came back. It shows ll_noData when nothing is found. Tapping a row
 * opens NotificationDetailActivity with that item as the "info" extra, and a progress dialog
 * opened before each request is closed in every branch of the callback.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvera.student.bean.Notification;
import com.velvera.student.bean.NotificationInfo;
import com.calletra.student.R;
import com.calletra.student.adapter.NotificationAdapter;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 通知列表
 */

public class NotificationActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Log tag for the server responses.
     */
    private String tag = "NotificationActivity";
    private View ll_noData;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.notification);
    }

    @Override
    protected void processLogic() {
        startProgressDialog();
        getData();
    }


    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.noti_list_title_text);
        mXListView = (XListView) findViewById(R.id.notification_xListView);
        // Load-more starts enabled, and the first response decides whether it stays on.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        adapter = new NotificationAdapter(this);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one higher than the adapter index, so a tap at position 1
                // opens adapter item 0.
                NotificationInfo info = (NotificationInfo) adapter.getItem(position - 1);
                Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        ll_noData = findViewById(R.id.ll_nodata);
    }


    /**
     * 获取通知列表数据
     */
    private void getData() {
        // isLogin() runs before USERID and DBNAME are read into the request.
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/AppInterface/studentNotice.html");
        HashMap<String, String> map = new HashMap<>();
        map.put("studentId", USERID + "");
        // The page size must match the 20 used in the callback to detect the last page.
        map.put("PageSize", "20");
        map.put("PageNow", pageNow + "");
        map.put("DBName", DBNAME);
        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String json, boolean flag) {
                LogUtil.d(tag, "通知列表的结果：\n" + json);
                Notification notification = new Gson().fromJson(json, Notification.class);
                // A response that fails to parse or has no data list is shown as empty. The footer
                // is removed, load-more is turned off, the no-data view and a toast appear, and
                // the method returns before the err check.
                if (notification == null||notification.data==null) {
                    stopProgressDialog();
                    mXListView.removeFooterView(mXListView.mFooterView);
                    mXListView.setPullLoadEnable(false);
                    onLoad();
                    showShortToast(R.string.no_push_msg);
                    ll_noData.setVisibility(View.VISIBLE);
                    return;
                }
                ll_noData.setVisibility(View.GONE);
                if (notification.err == 0) {
                    //判断列表是否还有数据，如果没有更多数据了给提示
                    if (notification.data.size() == 0 && !isMore) {
                        ll_noData.setVisibility(View.VISIBLE);
                    }
                    // A short page is treated as the last one. For example, 20 items on page 1
                    // keep the footer, while 7 items on page 2 remove it and toast data_all.
                    if (notification.data.size() < 20) {
                        mXListView.removeFooterView(mXListView.mFooterView);
                        mXListView.setPullLoadEnable(false);
                        // The data_all toast is skipped only for an empty first page, which
                        // already shows the no-data view.
                        if (notification.data.size() != 0 || isMore) {
                            showShortToast(R.string.data_all);
                        }
                    } else {
                        mXListView.addFooterView(mXListView.mFooterView);
                        mXListView.setPullLoadEnable(true);
                    }
                    // isMore selects addData for a load-more page and updateData for a first or
                    // refreshed page.
                    if (isMore) {
                        adapter.addData(notification.data);
                    } else {
                        adapter.updateData(notification.data);
                    }

                    stopProgressDialog();
                } else {
                    // A server error closes the dialog, and a failed load-more asks for the same
                    // page again next time.
                    stopProgressDialog();
                    if (isMore) pageNow--;
                    showShortToast(notification.errmsg);
                }
                // Reached after both err branches, so the pull spinners stop and the refresh time
                // updates on success and on a server error.
                onLoad();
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
            default:
                break;
        }
    }


    /**
     * 结束列表的刷新和加载，并更新刷新时间
     */
    @SuppressLint("SimpleDateFormat")
    protected void onLoad() {
        // Stops both spinners, whichever gesture started the request, then stamps the refresh
        // label with the current time.
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        String date = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ").format(new Date(System.currentTimeMillis()));
        mXListView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        startProgressDialog();
        // Resetting to page 1 with isMore false makes the callback replace the list rather than
        // append to it.
        isMore = false;
        pageNow = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        startProgressDialog();
        isMore = true;
        // pageNow is raised before the request; a server error steps it back in getData.
        pageNow++;
        getData();
    }

    //页数
    private int pageNow = 1;
    private NotificationAdapter adapter;
    /**
     * True while the pending request is a load-more page; onRefresh and onLoadMore set it, and the
     * callback reads it.
     */
    private boolean isMore;
}
