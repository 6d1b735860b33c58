/*
 * Shows one score entry passed in the "info" extra as a Serializable GradeInfo: its title, a
 * prefixed creation time, and its HTML content in a WebView. loadViewLayout reads the extra,
 * findViewById binds the views and configures the WebView, and processLogic fills them in.
 * processLogic uses both the info object and the views, so both earlier steps must have run first.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.bean.GradeInfo;

public class GradeDetialActivity extends BaseActivity implements
		OnClickListener {
	private GradeInfo info;
	private TextView title;
	private TextView time;
	private WebView content;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.grade_detail);
		info = (GradeInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {
		title.setText(info.title);
		time.setText(getString(R.string.grade_time) + info.createtime);
		// With no MIME type given, the content string is rendered as HTML and decoded as UTF-8.
		content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.grade_detail_title_text);
		title = (TextView) findViewById(R.id.tv_task_detail_title);
		time = (TextView) findViewById(R.id.tv_task_detail_time);
		content = (WebView) findViewById(R.id.webview_task_detail);
		WebSettings settings = content.getSettings();
		// Wide viewport together with overview mode fits the page to the screen width at first,
		// and the zoom settings below let the reader enlarge it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放大小
		settings.setBuiltInZoomControls(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_return_back) {
			myfinish();
		}
	}
}
