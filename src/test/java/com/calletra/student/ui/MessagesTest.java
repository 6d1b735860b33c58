/*
 * Covers the mailbox, mail detail, send-mail and feedback screens against the fake server,
 * checking both the shown rows and what server.data stored. The first test keeps an
 * ActivityController so it can pause and resume the mailbox and watch it reload. Failure cases use
 * an unknown mail id, answerAllWith with an error body, and a removed userid.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.calletra.student.bean.EmailInfo;
import com.calletra.student.view.XListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn("13800000001", "123456");
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void mailboxShowsTheAnswerAndANewMailOnReturn() {
        // Built through a controller rather than start so the same instance can be paused and
        // resumed later.
        ActivityController<EmailActivity> controller = Robolectric.buildActivity(EmailActivity.class).setup();
        EmailActivity mailbox = controller.get();
        XListView list = (XListView) mailbox.findViewById(R.id.email_xListView);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row to inspect. An answered mail shows
        // its answer and hides the no-content view.
        View row = rows.getWrappedAdapter().getView(0, null, list);
        assertEquals("第12到15页。", ((TextView) row.findViewById(R.id.tv_email_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_email_no_content).getVisibility());

        mailbox.findViewById(R.id.email_refreash).performClick();
        // The email_refreash button is expected to start SendEmailActivity, which is then started
        // from that intent.
        SendEmailActivity send = start(SendEmailActivity.class, shadowOf(mailbox).getNextStartedActivity());
        // Sending with both fields empty gets email_reply_null; after typing a theme and content
        // the send succeeds and the screen finishes.
        send.findViewById(R.id.send).performClick();
        waitForToast(send.getString(R.string.email_reply_null));
        type(send, R.id.et_theme, "请假");
        type(send, R.id.et_emails_content, "明天请假一天");
        send.findViewById(R.id.send).performClick();
        waitForToast(send.getString(R.string.email_reply_succes));
        assertTrue(send.isFinishing());

        // Pausing and resuming is expected to reload the list, and the new mail comes first at
        // index 0.
        controller.pause().resume();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 2);
        assertEquals("请假", ((EmailInfo) rows.getWrappedAdapter().getItem(0)).title);
    }

    @Test
    public void replyInTheDetailIsAddedUnderTheMail() {
        EmailActivity mailbox = start(EmailActivity.class);
        XListView list = (XListView) mailbox.findViewById(R.id.email_xListView);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Any loaded row is enough here; the answered mail is expected to be the last one.
        waitFor(() -> rows.getWrappedAdapter().getCount() > 0);
        int answered = rows.getWrappedAdapter().getCount();
        assertEquals("关于作业", ((EmailInfo) rows.getWrappedAdapter().getItem(answered - 1)).title);
        // Position 0 is the header view, so position answered is the last data row.
        list.performItemClick(null, answered, answered);
        EmailDetailActivity detail = start(EmailDetailActivity.class, shadowOf(mailbox).getNextStartedActivity());
        LinearLayout replies = (LinearLayout) detail.findViewById(R.id.ll_reply_content);
        // The existing reply is shown with the left icon, and the student's own reply gets the
        // right icon.
        assertEquals(1, replies.getChildCount());
        assertEquals(View.VISIBLE, replies.getChildAt(0).findViewById(R.id.iv_left).getVisibility());

        type(detail, R.id.et_emai_detail_content, "谢谢老师");
        detail.findViewById(R.id.btn_email_detial_comit).performClick();
        waitFor(() -> replies.getChildCount() == 2);
        assertEquals(View.VISIBLE, replies.getChildAt(1).findViewById(R.id.iv_right).getVisibility());
        // mailSub index 1 is the new reply, stored after the existing one in the first mail.
        JsonObject stored = server.data.getAsJsonArray("mails").get(0).getAsJsonObject()
                .getAsJsonArray("mailSub").get(1).getAsJsonObject();
        assertEquals("谢谢老师", stored.get("content").getAsString());
    }

    @Test
    public void feedbackMustNotBeEmptyAndIsStored() {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入反馈内容后提交");
        type(feedback, R.id.et_content, "希望增加作业提醒");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast(feedback.getString(R.string.feedback_success));
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加作业提醒", server.data.getAsJsonArray("feedback").get(0).getAsJsonObject()
                .get("content").getAsString());
    }

    @Test
    public void failedFeedbackOrReplyClosesTheProgressAndSaysWhy() throws Exception {
        EmailInfo unknown = new EmailInfo();
        // Id 999 matches no mail on the server, so the reply is refused with 信件不存在 and the
        // progress dialog must be closed.
        unknown.id = 999;
        EmailDetailActivity detail = start(EmailDetailActivity.class, new Intent().putExtra("info", unknown));
        type(detail, R.id.et_emai_detail_content, "谢谢老师");
        detail.findViewById(R.id.btn_email_detial_comit).performClick();
        waitForToast("信件不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // From here every request gets an error body, whose errmsg the feedback screen must show.
        answerAllWith("{\"err\":1,\"errmsg\":\"反馈失败\"}");
        FeedBackActivity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.et_content, "希望增加作业提醒");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("反馈失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With userid removed, the next submit opens LoginActivity and must not leave the progress
        // dialog showing.
        feedback.getSharedPreferences("USER", 0).edit().remove("userid").commit();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(feedback).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
