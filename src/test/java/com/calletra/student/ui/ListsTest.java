/*
 * Checks the paged list screens for notices, teachers and grades against the fake server. It
 * covers the first page, load-more through the footer, pull-to-refresh by raw touch events, row
 * clicks that open a detail or a dialer, and the error path. rows counts only the data adapter
 * inside the HeaderViewListAdapter, so header and footer views never inflate the count.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.calletra.student.view.XListView;
import com.velvera.student.bean.NotificationInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn("13800000001", "123456");
    }

    /**
     * XListView wraps its adapter to add header and footer views; getWrappedAdapter gives the data
     * rows alone.
     */
    private static int rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Returns the list once it holds exactly count rows, so callers can click right away.
     */
    private static XListView loaded(android.app.Activity activity, int listId, int count) {
        XListView list = (XListView) activity.findViewById(listId);
        waitFor(() -> rows(list) == count);
        return list;
    }

    /**
     * Sends a MotionEvent at x 10 and the given y straight to onTouchEvent, skipping view
     * dispatch.
     */
    private static void touch(XListView list, int action, float y) {
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void noticesLoadByPagesRefreshOnPullAndOpenTheirDetail() {
        NotificationActivity notices = start(NotificationActivity.class);
        // A first page of 20 rows, with the load-more footer shown.
        XListView list = loaded(notices, R.id.notification_xListView, 20);
        assertEquals(1, list.getFooterViewsCount());

        list.mFooterView.performClick();
        // 23 rows means the second page added only three, fewer than a full page. The footer is
        // then removed and the data_all toast says everything is loaded.
        waitFor(() -> rows(list) == 23);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(notices.getString(R.string.data_all), ShadowToast.getTextOfLatestToast());

        // Down at y 10, move to 400 and up is a 390-pixel downward drag. It is expected to refresh
        // back to the first 20 rows and bring the footer back.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        waitFor(() -> rows(list) == 20);
        assertEquals(1, list.getFooterViewsCount());

        // Position 0 is the list's header view, so position 1 is the first data row.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(notices).getNextStartedActivity();
        NotificationInfo first = (NotificationInfo) open.getSerializableExtra("info");
        // The detail must show the title, date1 and content of the NotificationInfo serialized
        // into the intent.
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, open);
        assertEquals(first.title, ((TextView) detail.findViewById(R.id.tv_notifi_detail_title)).getText().toString());
        assertEquals(first.date1, ((TextView) detail.findViewById(R.id.tv_notifi_detail_time)).getText().toString());
        assertEquals(first.content, shadowOf((android.webkit.WebView) detail.findViewById(
                R.id.webview_notifi_detail)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void teacherRowDialsItsNumber() {
        TaskActivity teachers = start(TaskActivity.class);
        // Again position 1 is the first teacher; its phone number is expected in a tel: dial
        // intent.
        loaded(teachers, R.id.task_xListView, 3).performItemClick(null, 1, 1);
        Intent dial = shadowOf(teachers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000011", dial.getDataString());
    }

    @Test
    public void gradeRowOpensItsDetail() {
        GradeActivity grades = start(GradeActivity.class);
        loaded(grades, R.id.grade_xListView, 2).performItemClick(null, 1, 1);
        Intent open = shadowOf(grades).getNextStartedActivity();
        GradeDetialActivity detail = start(GradeDetialActivity.class, open);
        assertEquals("语文单元测验", ((TextView) detail.findViewById(R.id.tv_task_detail_title)).getText().toString());
    }

    @Test
    public void serverErrorClosesTheProgressAndLoadMoreAsksForTheSamePageAgain() throws Exception {
        // answerAllWith returns the recorded request forms, and every list load now fails with
        // errmsg 服务器忙.
        List<String> forms = answerAllWith("{\"err\":1,\"errmsg\":\"服务器忙\",\"data\":[]}");
        for (Class<? extends BaseActivity> type : List.of(NotificationActivity.class, TaskActivity.class,
                GradeActivity.class)) {
            ShadowToast.reset();
            // Toasts and forms are cleared per screen, so counts 1, 2 and 3 refer to this screen
            // only.
            forms.clear();
            BaseActivity screen = start(type);
            // The first toast comes from the failed initial load and the second from the failed
            // load-more, which must also close the progress dialog.
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            screen.mXListView.mFooterView.performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            screen.mXListView.mFooterView.performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 3);
            // forms.get(2) is the third request, the second load-more. It still asks for
            // PageNow=2, so a failed page does not advance the page counter.
            assertTrue(forms.get(2).contains("PageNow=2"));
        }
    }
}
