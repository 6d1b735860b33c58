/*
 * Hosts the home tool page. It inflates the tool layout, loads two drawable resources into the
 * SlideShowView carousel, and sends taps on six entry rows either to in-app activities or to web
 * pages opened through CommonUtil.showUrl. onActivityCreated finds the carousel and rows through
 * getView(), so onCreateView must already have returned the layout. The login record is read from
 * MyApplication at the end of onActivityCreated, and onClick uses it to add username and password
 * to three of the page URLs.
 */
package com.calletra.student.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;
import com.calletra.student.application.MyApplication;
import com.calletra.student.tabhost.SlideShowView;
import com.calletra.student.ui.NotificationActivity;
import com.calletra.student.ui.TaskActivity;
import com.calletra.student.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MainFragment
 * @Description: 基础功能页
 */
public class MainFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Copy of the application's login record; it stays null until onActivityCreated has run, and
	 * onClick reads its fields.
	 */
	private LoginInfo info;
	private SlideShowView mSlideShowView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.tool, container, false);
		return view;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The carousel items are drawable resource ids, and their order in this list is their
		// display order.
		List<Integer> mUris = new ArrayList<Integer>();
		mUris.add(R.drawable.one);
		mUris.add(R.drawable.two);
	
		
		
		
		
		
		// 轮播
		mSlideShowView = (SlideShowView) getView().findViewById(R.id.slideshowView);
		mSlideShowView.setImageUris(mUris);
		
		
		// 页面简单跳转
		this.getView().findViewById(R.id.ll_one).setOnClickListener(this);
		this.getView().findViewById(R.id.ll_two).setOnClickListener(this);
		this.getView().findViewById(R.id.ll_three).setOnClickListener(this);
		this.getView().findViewById(R.id.ll_four).setOnClickListener(this);
		this.getView().findViewById(R.id.ll_five).setOnClickListener(this);
		this.getView().findViewById(R.id.ll_sex).setOnClickListener(this);
		
		info = MyApplication.getInstance().info;
	}

	// 一键操作
	@Override
	public void onClick(View v) {
		// The first three rows build the same controller URL with different jump codes (21, 22,
		// 23) and add the user's credentials as query parameters. The last row opens a fixed page
		// with no credentials.
		String params = null;
		switch (v.getId()) {
		case R.id.ll_one:
			params = "https://www.school-portal.example/weschoolmp/wechat/projectinfoController/projectlist.html?jump=21"
					+ "&username=" + info.username + "&password=" + info.password;
			CommonUtil.showUrl(getActivity(), params,"网评成绩");
			break;
		case R.id.ll_two:
			params = "https://www.school-portal.example/weschoolmp/wechat/projectinfoController/projectlist.html?jump=22"
					+ "&username=" + info.username + "&password=" + info.password;
			CommonUtil.showUrl(getActivity(), params,"随堂清");
			break;
		case R.id.ll_three:
			params = "https://www.school-portal.example/weschoolmp/wechat/projectinfoController/microevaluationlistinfo.html?jump=23"
					+ "&username=" + info.username + "&password=" + info.password;
			CommonUtil.showUrl(getActivity(), params,"微评价");
			break;
		case R.id.ll_four:
			// The notification and task rows open in-app activities instead of web pages.
			startActivity(new Intent(getActivity(), NotificationActivity.class));
			break;
		case R.id.ll_five:
			startActivity(new Intent(getActivity(), TaskActivity.class));
			break;
		case R.id.ll_sex:
			CommonUtil.showUrl(getActivity(), "http://www.school-portal.example/weschoolmp/pages/wechat/SchoolCard.jsp", "消费查询");
			break;
		case R.id.iv_return_back:
			this.getActivity().finish();
			break;
		default:
			break;
		}
	}
}
