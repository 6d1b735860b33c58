/*
 * Shows a paged list of teachers fetched from the server, and tapping an entry with a phone number
 * opens the dialer. The first load comes from processLogic; pull-down refresh resets to page 1 and
 * replaces the adapter contents, while pull-up load-more moves to the next page and appends. The
 * fields pageNow and isMore are shared between the list listener callbacks and the network
 * callback: the callback reads isMore to choose append or replace, and steps pageNow back when a
 * load-more fails. The page size sent to the server (20) is the same number the callback uses to
 * detect the last page.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvera.student.bean.Teacher;
import com.velvera.student.bean.TeacherInfo;
import com.calletra.student.R;
import com.calletra.student.adapter.TaskAdapter;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;
import com.calletra.student.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 教师通讯录
 */
public class TaskActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Log tag used when printing the raw server response.
     */
    private String tag = "TaskActivity";
    private TaskAdapter adapter;

    /**
     * 1-based page index sent as PageNow; reset to 1 by onRefresh, incremented by onLoadMore, and
     * decremented again when a load-more gets a server error.
     */
    private int pageNow = 1;
    /**
     * True while the pending request is a load-more, so the callback appends rows; false (the
     * default) for the first load and refreshes, so rows replace the list.
     */
    private boolean isMore;
    private View ll_noData;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.work_task);
    }

    /* (non-Javadoc)
     * @see com.calletra.student.ui.BaseActivity#processLogic()
     */
    @Override
    protected void processLogic() {

        // Initial fetch runs with pageNow 1 and isMore false, so its result replaces the (empty)
        // adapter data.
        getData();
    }

    /* (non-Javadoc)
     * @see com.calletra.student.ui.BaseActivity#findViewById()
     */
    @Override
    protected void findViewById() {

        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.teacher_title_text);

        // Both pull directions report back to this activity through onRefresh and onLoadMore.
        mXListView = (XListView) findViewById(R.id.task_xListView);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        adapter = new TaskAdapter();
        mXListView.setAdapter(adapter);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉刷新的头部，位置需减一
                TeacherInfo info = (TeacherInfo) adapter.getItem(position - 1);
                // Entries without a phone number are ignored rather than opening an empty dialer.
                if(StringUtil.isNull(info.tearcherNumber)){
                    return ;
                }
                // ACTION_DIAL only prefills the dialer; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.tearcherNumber));
                startActivity(intent);
            }
        });

        ll_noData = findViewById(R.id.ll_nodata);
    }

    private void getData() {

        // The login check runs before the request reads the student, database and school
        // identifiers.
        this.isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = getString(R.string.app_host).concat("/AppInterface/studentTeacher.html");
        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("studentId", STUDENTID);
        requestDataMap.put("DBName", DBNAME);
        requestDataMap.put("SchoolNumber", SCHOOLNUMBER);
        // Must stay equal to the 20 used in the callback's last-page check.
        requestDataMap.put("PageSize", "20");
        requestDataMap.put("PageNow", pageNow + "");
        requestVo.requestDataMap = requestDataMap;
        getDataFromServer(requestVo, new DataCallback<String>() {

            @Override
            public void processData(String paramObject, boolean paramBoolean) {

                LogUtil.d(tag, " 教师通讯录的结果：\n" +  paramObject);
                Teacher teacher = new Gson().fromJson(paramObject, Teacher.class);
                // An unparseable or empty body is shown as "no data": paging is switched off and
                // the empty view appears, whether this was a refresh or a load-more.
                if(teacher == null || teacher.data == null ){
                    stopProgressDialog();
                    mXListView.removeFooterView(mXListView.mFooterView);
                    mXListView.setPullLoadEnable(false);
                    onLoad();
                    ll_noData.setVisibility(View.VISIBLE);
                    showShortToast(R.string.no_push_msg);
                    return ;
                }
                ll_noData.setVisibility(View.GONE);
                if (teacher.err == 0) {
                    // Only an empty first page shows the empty view; an empty load-more page keeps
                    // the rows already listed.
                    if(teacher.data.size() == 0 && !isMore){
                        ll_noData.setVisibility(View.VISIBLE);
                    }
                    // Fewer than 20 rows marks the last page. For example, 13 rows on page 2
                    // remove the footer and show the "all data" toast. Exactly 20 rows keep
                    // loading enabled, so the next page may come back with 0 rows; because isMore
                    // is then true, the toast still shows.
                    if (teacher.data.size() < 20) {
                        mXListView.removeFooterView(mXListView.mFooterView);
                        mXListView.setPullLoadEnable(false);
                        if(teacher.data.size() == 0 && !isMore){

                        }else{
                           showShortToast(R.string.data_all);
                        }

                    } else {
                        mXListView.addFooterView(mXListView.mFooterView);
                        mXListView.setPullLoadEnable(true);
                    }
                    /* 刷新或加载完成 */
                    if (isMore) {
                        adapter.addData(teacher.data);
                    } else {
                        adapter.updateData(teacher.data);
                    }
                    stopProgressDialog();

                } else {
                    stopProgressDialog();
                    // Undoing the increment from onLoadMore makes the next pull ask for the same
                    // page again.
                    if (isMore) pageNow--;
                    showShortToast(teacher.errmsg);
                }
                // Reached on every non-null path, so neither the refresh header nor the load
                // footer stays spinning.
                onLoad();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    protected void onLoad() {

        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        // The formatted current time is shown in the list header as the last refresh time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        Date date = new Date(System.currentTimeMillis());
        String dateStr = sdf.format(date);
        mXListView.setRefreshTime(dateStr);

    }

    @Override
    public void onRefresh() {

        startProgressDialog();
        // Resetting both values makes the callback replace the list with page 1.
        isMore = false;
        pageNow = 1;
        getData();
    }

    @Override
    public void onLoadMore() {

        startProgressDialog();
        isMore = true;
        // The increment happens before the request, so a failure must roll it back (see the
        // callback).
        pageNow = pageNow + 1;
        getData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_return_back:
                this.myfinish();
                break;
            default:
                break;
        }
    }
}
