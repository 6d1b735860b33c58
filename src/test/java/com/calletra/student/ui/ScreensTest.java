/*
 * Checks screens that take their content from the Intent or from resources: the tool grid and its
 * flash player, the WebView page, task detail, help, about and the video list. Unlike the other
 * screen tests it does not extend ServerTest. Its last test expects FeedBackActivity to report a
 * network error.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.application.MyApplication;
import com.calletra.student.bean.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the shared title bar's text.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString();
    }

    @Test
    public void toolListShowsTheToolsOfItsTypeAndPlaysOne() {
        // A full response body is passed as a string extra, listing two tools of type "2".
        String data = "{\"err\":0,\"data\":[{\"id\":1,\"title\":\"分数\",\"type\":\"2\",\"workfile\":\"tools/a.swf\"},"
                + "{\"id\":2,\"title\":\"地图\",\"type\":\"2\",\"workfile\":\"tools/b.swf\"}]}";
        ToolListActivity list = start(ToolListActivity.class, new Intent(MyApplication.getInstance(),
                ToolListActivity.class).putExtra("data", data).putExtra("title", 2));
        assertEquals(list.getString(R.string.tool_text10), title(list));
        GridView grid = (GridView) list.findViewById(R.id.video_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid has no header, so position 1 is the second tool, and its workfile becomes
        // flashName.
        grid.performItemClick(null, 1, 1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("tools/b.swf", play.getStringExtra("flashName"));

        FlashPlayerActivity player = start(FlashPlayerActivity.class, play);
        WebView web = (WebView) player.findViewById(R.id.webview);
        // The player is expected to load app_host, a slash and the workfile.
        assertEquals(player.getString(R.string.app_host) + "/tools/b.swf", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsAUrlOrHtmlAndGoesBackInItsHistory() {
        WebViewActivity page = start(WebViewActivity.class, new Intent(MyApplication.getInstance(),
                WebViewActivity.class).putExtra("url", "www.example.com/a").putExtra("title", "页面"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("页面", title(page));
        assertEquals("http://www.example.com/a", shadowOf(web).getLastLoadedUrl());
        // The fake history gives the WebView somewhere to go back to before the link is followed.
        shadowOf(web).pushEntryToHistory("http://www.example.com/a");
        // A followed link is expected to load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/b");
        assertEquals("http://www.example.com/b", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://www.example.com/b");
        // The first back press goes back in the WebView and keeps the screen open; the second
        // press finishes it.
        page.findViewById(R.id.iv_return_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_return_back).performClick();
        assertTrue(page.isFinishing());

        WebViewActivity html = start(WebViewActivity.class, new Intent(MyApplication.getInstance(),
                WebViewActivity.class).putExtra("str", "&lt;b&gt;通知&lt;/b&gt;"));
        WebView htmlWeb = (WebView) html.findViewById(R.id.webview);
        assertEquals("<b>通知</b>", shadowOf(htmlWeb).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void taskDetailHelpAboutAndVkeListOpen() {
        TaskInfo task = new TaskInfo();
        task.title = "周末作业";
        task.createtime = "2026-12-01";
        task.content = "<p>完成练习册</p>";
        TaskDetialActivity detail = start(TaskDetialActivity.class, new Intent(MyApplication.getInstance(),
                TaskDetialActivity.class).putExtra("info", task));
        assertEquals("周末作业", ((TextView) detail.findViewById(R.id.tv_task_detail_title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) detail.findViewById(R.id.tv_task_detail_time)).getText().toString());
        WebView content = (WebView) detail.findViewById(R.id.webview_task_detail);
        // The task's HTML content is loaded as data unchanged.
        assertEquals(task.content, shadowOf(content).getLastLoadDataWithBaseURL().data);

        HelpActivity help = start(HelpActivity.class);
        assertEquals(help.getString(R.string.more_help), title(help));
        help.findViewById(R.id.iv_return_back).performClick();
        assertTrue(help.isFinishing());

        AboutOurActivity about = start(AboutOurActivity.class);
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // The video list is only checked to start without finishing.
        assertFalse(start(VkeListActivity.class).isFinishing());
    }

    @Test
    public void noAnswerFromTheServerShowsANetworkError() {
        // A userid is stored so the feedback screen proceeds past its login check and sends its
        // request.
        MyApplication.getInstance().getSharedPreferences("USER", 0).edit().putInt("userid", 1).commit();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast(feedback.getString(R.string.net_error));
        assertFalse(feedback.isFinishing());
    }
}
