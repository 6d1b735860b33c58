/*
 * Plays the push service by calling MessageReceiver's callbacks directly with hand-made result
 * objects, then checks each side effect on the Robolectric application. The three effects checked
 * are a broadcast to the notice screen, a token that reaches the fake server at the next sign-in,
 * and an emptied notification tray. It extends ServerTest only for the server data the token test
 * reads.
 */
package com.calletra.student.receiver;

import static com.calletra.student.TestSupport.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calletra.student.ServerTest;
import com.calletra.student.application.MyApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test plays the push service, calling the receiver as the service would. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends ServerTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MessageReceiver receiver = new MessageReceiver();

    @Test
    public void shownNotificationTellsTheNoticeScreen() {
        receiver.onNotifactionShowedResult(app, new XGPushShowedResult(7, "新通知", "明天放假", 1, null));
        // The broadcast action is the NotificationActivity class name, and index 0 means it must
        // be the first broadcast sent in the test.
        assertEquals("com.calletra.student.ui.NotificationActivity",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void registeredTokenIsSentWithTheNextLogin() {
        // The token lands in the static MyApplication.xgToken; signing in afterwards and reading
        // the first account in server.data shows the login request carried it.
        receiver.onRegisterResult(app, XGPushBaseReceiver.SUCCESS, new XGPushRegisterResult("token-42"));
        assertEquals("token-42", MyApplication.xgToken);
        signIn("13800000001", "123456");
        assertEquals("token-42", server.data.getAsJsonArray("accounts").get(0).getAsJsonObject()
                .get("xgToken").getAsString());
    }

    @Test
    public void clickedNotificationClearsTheStatusBar() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted first, so a size of 0 afterwards shows the click callback
        // cleared it rather than the tray having been empty.
        manager.notify(1, new Notification());
        receiver.onNotifactionClickedResult(app,
                new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, "{\"key\":\"v\"}"));
        assertEquals(0, shadowOf(manager).size());
    }
}
