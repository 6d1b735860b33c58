/*
 * Follows BaseActivity's steps: sets up a WebView with JavaScript on, builds the page address from
 * app_host, a slash and the flashName extra, and loads it. The back arrow closes the screen with a
 * slide.
 */
package com.calletra.student.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletra.student.R;

/**
 * Plays one tool file, named by the "flashName" extra as a path under app_host, in a WebView.
 */
public class FlashPlayerActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.tool_title_text);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on here, before processLogic loads any page.
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void processLogic() {
        String flashName = getIntent().getStringExtra("flashName");
        // With a flashName of "a.html", the address is app_host followed by "/a.html".
        webview.loadUrl(getString(R.string.app_host).concat("/").concat(flashName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_back) {
            myfinish();
        }
    }
}
