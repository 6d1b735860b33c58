/*
 * Displays one task item passed in through the intent: its title, its creation time, and its HTML
 * body rendered in a WebView with zoom and JavaScript enabled. processLogic depends on
 * loadViewLayout having read the item and on findViewById having bound the views.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.bean.TaskInfo;

/**
 * 作业通讯详情
 */
public class TaskDetialActivity extends BaseActivity implements View.OnClickListener {


    private TaskInfo info;
    private TextView title;
    private TextView time;
    private WebView content;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.task_detail);
        // The caller must put a serializable TaskInfo under the key "info"; processLogic
        // dereferences it directly.
        info = (TaskInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void processLogic() {

        title.setText(info.title);
        time.setText(info.createtime);
        // The body is treated as an HTML string with no base URL, the default MIME type and UTF-8
        // encoding, so relative links inside it have no base to resolve against.
        content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findViewById() {

        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.task_detail_title_text);

        title = (TextView) findViewById(R.id.tv_task_detail_title);
        time = (TextView) findViewById(R.id.tv_task_detail_time);

        content = (WebView) findViewById(R.id.webview_task_detail);
        WebSettings webSettings = content.getSettings();
        // SINGLE_COLUMN reflows content to the screen width so wide HTML needs less horizontal
        // scrolling.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置默认的缩放大小
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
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
