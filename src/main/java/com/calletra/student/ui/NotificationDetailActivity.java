/*
 * Shows one notification passed in the Intent under "info": its title and date go to text views
 * and its content is loaded into a WebView. processLogic uses the views bound in findViewById and
 * the info read in loadViewLayout, so it must run after both.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvera.student.bean.NotificationInfo;
import com.calletra.student.R;

public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView time, classes;
    private NotificationInfo info;
    private WebView content;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.notification_detail);
        info = (NotificationInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void processLogic() {
        title.setText(info.title);
        time.setText(info.date1);
        // The content is loaded as a string with no base URL and no MIME type, using utf-8
        // encoding.
        content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.tv_title_text))).setText(R.string.notifi_detail_title_text);
        title = (TextView) findViewById(R.id.tv_notifi_detail_title);
        time = (TextView) findViewById(R.id.tv_notifi_detail_time);
        content = (WebView) findViewById(R.id.webview_notifi_detail);
        WebSettings settings = content.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Scripts in the notification content do not run, and zoom starts at the FAR setting and
        // can be changed with the built-in controls.
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);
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
}
