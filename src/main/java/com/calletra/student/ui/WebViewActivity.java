/*
 * Displays either the page named by the "url" intent extra or the HTML in the "str" extra inside a
 * WebView, with the optional "title" extra as the header text. All WebView settings are applied
 * before any load, so they already cover the first page. The header back icon and the hardware
 * back key both step back through WebView history before the activity closes.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.util.LogUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "WebViewActivity";
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		if (getIntent().hasExtra("title")) {
			((TextView) findViewById(R.id.tv_title_text)).setText(getIntent()
					.getStringExtra("title"));
		}
		webview = (WebView) findViewById(R.id.webview);

		// 设置WebView属性，能够执行Javascript脚本
		WebSettings settings = webview.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存,就是总是从网上获取数据

		// Mixed-content mode and the media gesture setting only exist from API 21, so they are set
		// behind this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		settings.setJavaScriptCanOpenWindowsAutomatically(true); // js代码直接打开窗口
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true); // 启用本地缓存

		settings.setDatabaseEnabled(true);
		
		settings.setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本

		settings.setSupportZoom(true); // 支持缩放，默认为true。
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 设置默认缩放级别
		settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
		webview.setWebChromeClient(new WebChromeClient());

		String url = getIntent().getStringExtra("url");
		String str = getIntent().getStringExtra("str");
		// Both extras may be present; the URL is loaded first, and a non-empty HTML string then
		// issues a second load into the same WebView.
		if (!(url == null) && !("".equals(url))) {
			LogUtil.v(TAG, "url=" + url);
			url = checkUrl(url);
			webview.loadUrl(url);
			// The client is only installed on this branch, so pages built from the HTML string
			// keep the WebView's default link handling.
			webview.setWebViewClient(new CnWirWebViewClient());
		}
		if (!(str == null) && !("".equals(str))) {
			LogUtil.d(TAG, "web=" + str);
			// Escaped angle brackets are restored so the markup renders, e.g.
			// "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>"; other entities are left as they are.
			if (str.contains("&lt;")) {
				str = str.replace("&lt;", "<");
			}
			if (str.contains("&gt;")) {
				str = str.replace("&gt;", ">");
			}
			LogUtil.d(TAG, "web=" + str);
			webview.loadDataWithBaseURL(null, str, null, "utf-8", null);
		}

	}

	// 如果已经有http就不加
	private String checkUrl(String url) {
		if (url.length() < 4) {
			return "";
		}
		String result = url.substring(0, 4);
		if (!result.equals("http")) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * Loads each requested URL itself and returns true, so navigation stays inside this WebView
	 * instead of going to another app.
	 */
	private class CnWirWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			String title = getIntent().getStringExtra("title");
			// With the title "注册" the icon closes the activity at once, even when there is history
			// to go back to.
			if (webview.canGoBack() && !"注册".equals(title)) {
				webview.goBack();
			} else {
				WebViewActivity.this.finish();
			}
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
	}
	
	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps back without the title exception and only falls through to
		// the superclass when there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
