/*
 * Shows the student's score list in a pull-to-refresh, load-more XListView, 20 entries per page.
 * getData posts studentId, PageSize and PageNow, and its callback either replaces the adapter data
 * on a refresh or appends it on a load-more, chosen by the isMore flag that onRefresh and
 * onLoadMore set before calling it. A page shorter than 20 removes the footer and disables loading
 * more, while a full page adds the footer back. Tapping a row opens GradeDetialActivity with that
 * GradeInfo.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.adapter.GradeAdapter;
import com.calletra.student.bean.Grade;
import com.calletra.student.bean.GradeInfo;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.util.LogUtil;
import com.calletra.student.view.XListView;
import com.calletra.student.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GradeActivity extends BaseActivity implements OnClickListener,
		IXListViewListener {
	private String tag = "GradeActivity";
	private GradeAdapter adapter;
	/**
	 * True while the pending request is a load-more and false for the first load and refreshes; it
	 * decides append versus replace and whether an empty page counts as no data.
	 */
	private boolean isMore;
	/**
	 * One-based page index sent as PageNow; onLoadMore raises it before the request and an error
	 * reply lowers it again.
	 */
	private int pageNow = 1;
	private View ll_noData;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.grade);
	}

	@Override
	protected void processLogic() {
		getData();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.grade_title_text);
		mXListView = (XListView) findViewById(R.id.grade_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		adapter = new GradeAdapter();
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list has one row ahead of the adapter items, so the row at position 1 reads
				// adapter item 0.
				GradeInfo info = (GradeInfo) adapter.getItem(position - 1);
				startActivity(new Intent(getApplicationContext(),
						GradeDetialActivity.class).putExtra("info", info));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
		ll_noData = findViewById(R.id.ll_nodata);
	}

	/**
	 * 加载网络数据
	 */
	private void getData() {
		isLogin();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/Interface/studentScore.html");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("studentId", "" + USERID);
		// This page size must match the size < 20 test in the callback that decides whether
		// another page exists.
		params.put("PageSize", "20");
		params.put("PageNow", "" + pageNow);
		requestVo.requestDataMap = params;
		getDataFromServer(requestVo, new DataCallback<String>() {
			@Override
			public void processData(String result, boolean flag) {
				LogUtil.d(tag, " 成绩列表的结果：\n" + result);
				Grade grade = new Gson().fromJson(result, Grade.class);
				if (null != grade && null != grade.data) {
					ll_noData.setVisibility(View.GONE);
					if (grade.err == 0) {
						// An empty first page shows the no-data view; an empty load-more page
						// leaves the rows already shown in place.
						if (grade.data.size() == 0 && !isMore) {
							ll_noData.setVisibility(View.VISIBLE);
						}
						if (grade.data.size() < 20) {
							mXListView.removeFooterView(mXListView.mFooterView);
							mXListView.setPullLoadEnable(false);
							// The "all data" toast is skipped only for an empty first page, where
							// the no-data view already says so; a load-more returning 5 rows still
							// shows it.
							if (!(grade.data.size() == 0 && isMore == false)) {
								showShortToast(R.string.data_all);
							}
						} else {
							mXListView.addFooterView(mXListView.mFooterView);
							mXListView.setPullLoadEnable(true);
						}
						if (isMore) {
							adapter.addData(grade.data);
						} else {
							adapter.updateData(grade.data);
						}
						stopProgressDialog();
					} else {
						stopProgressDialog();
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page; if page 3 fails, pageNow goes back to 2.
						if (isMore) pageNow--;
						showShortToast(grade.errmsg);
					}
					onLoad();
				} else {
					// Reached when the reply does not parse or has no data list: loading stops,
					// more pages are disabled and the empty view is shown.
					stopProgressDialog();
					mXListView.removeFooterView(mXListView.mFooterView);
					mXListView.setPullLoadEnable(false);
					onLoad();
					showShortToast(R.string.no_push_msg);
					ll_noData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss  ");
		String date = format.format(new Date(System.currentTimeMillis()));
		mXListView.setRefreshTime(date);
	}

	@Override
	public void onRefresh() {
		startProgressDialog();
		// Going back to page 1 with isMore false makes the callback replace the whole list instead
		// of appending.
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_return_back) {
			myfinish();
		}
	}
}
