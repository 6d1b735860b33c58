/*
 * Shows the student's mailbox as a paged list with pull-to-refresh, and opens a message's detail
 * when it is tapped. getData requests page pageNow with 20 items per page. isMore decides whether
 * the page is appended to the adapter or replaces its data, and a page shorter than 20 stops
 * further loading. onRefresh goes back to page 1 and onLoadMore moves to the next page. The static
 * isRefresh flag, which EmailDetailActivity sets after a reply, triggers a reload from page 1 when
 * the screen resumes.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.adapter.EmailAdapter;
import com.calletra.student.bean.Email;
import com.calletra.student.bean.EmailInfo;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 信箱列表页面
 * 
 */
public class EmailActivity extends BaseActivity
			implements XListView.IXListViewListener,View.OnClickListener{

	private EmailAdapter adapter;
	/**
	 * Page number sent as PageNow, starting at 1. onLoadMore increases it, and it is stepped back
	 * when a load-more request gets a server error.
	 */
	private int pageNow = 1;
	/**
	 * True while the pending request is a load-more, so its results are appended instead of
	 * replacing the list.
	 */
	private boolean isMore;
	private View ll_noData;
	/**
	 * Static so that EmailDetailActivity can mark the list as out of date. onResume clears it
	 * after starting the reload.
	 */
	public static boolean isRefresh;
	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			startProgressDialog();
			isMore = false;
			pageNow = 1;
			getData();
			isRefresh = false;
		}
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.email);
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
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.email_title_text);
		mXListView = (XListView) findViewById(R.id.email_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new EmailAdapter();
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before the adapter is indexed, so tapping
				// position 1 opens the adapter's first item.
				EmailInfo teacherEmailInfo = (EmailInfo) adapter.getItem(position-1);
				startActivity(new Intent(getApplicationContext(), EmailDetailActivity.class).putExtra("info", teacherEmailInfo));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		findViewById(R.id.email_refreash).setOnClickListener(this);
		ll_noData = findViewById(R.id.ll_nodata);
	}

	private void getData(){
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/Interface/studentMailBox.html");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("studentId", USERID+"");
		// PageSize 20 must match the 20 checked below, which is how the last page is detected.
		params.put("PageSize", "20");
		params.put("PageNow", pageNow+"");
		vo.requestDataMap = params;
		getDataFromServer(vo, new DataCallback<String>() {
			
			@Override
			public void processData(String result, boolean responseIsSucess) {
				LogUtil.d("EmailActivity", "信箱列表的结果：\n"+result);
				Email email = new Gson().fromJson(result, Email.class);
				if (email == null || email.data == null) {
					stopProgressDialog();
					mXListView.removeFooterView(mXListView.mFooterView);
					mXListView.setPullLoadEnable(false);
					onLoad();
					showShortToast(R.string.no_push_msg);
					ll_noData.setVisibility(View.VISIBLE);
					return;
				}else {
					ll_noData.setVisibility(View.GONE);
				}
				if (email.err == 0) {
					if (email.data.size() == 0 && isMore == false) {
						ll_noData.setVisibility(View.VISIBLE);
					}
					// Fewer than 20 items means this is the last page, so the footer is removed
					// and pull-up loading stops. For example, 7 items after a full page show the
					// all-loaded toast, while 0 items on page 1 show only the no-data view.
					if(email.data.size() < 20) {
						mXListView.removeFooterView(mXListView.mFooterView);
						mXListView.setPullLoadEnable(false);
						if (email.data.size()!=0 || isMore) {
							showShortToast(R.string.data_all);
						}
					}else {
						mXListView.addFooterView(mXListView.mFooterView);
						mXListView.setPullLoadEnable(true);

					}
					if (isMore) {
						adapter.addData(email.data);
					}else {
						adapter.updateData(email.data);
					}
					stopProgressDialog();
				} else {
					stopProgressDialog();
					// Undoes the increment from onLoadMore, so the next load-more asks for the
					// same page again.
					if (isMore) pageNow--;
					showShortToast(email.errmsg);
				}
				// Ends the list's refresh and load-more animations and stamps the refresh time.
				// This happens both on success and on server errors.
				onLoad();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.email_refreash:
			startActivity(new Intent(this, SendEmailActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		// 获取系统时间
		SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		String date = formater.format(new Date(System.currentTimeMillis()));
		mXListView.setRefreshTime(date);
	}

	@Override
	public void onRefresh() {
		startProgressDialog();
		isMore = false;
		pageNow = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		startProgressDialog();
		isMore = true;
		pageNow++;
		getData();
	}
}
