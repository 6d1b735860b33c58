package com.calletra.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calletra.student.application.MyApplication;
import com.calletra.student.ui.LoginActivity;
import com.calletra.student.util.NoDoubleClickUtils;
import com.velvera.student.bean.LoginInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: waiting for the app's worker threads, and signing in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, as answers from the server post back. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep give about ten seconds before the wait fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever worker threads posted to the main looper, so the check
            // sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives background requests time to finish between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        // peek leaves the intent queued so the next line can take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Clicks the login button as the user would, without LoginActivity's ten-second wait. */
    public static void clickLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_accont)).setText(account);
        ((EditText) login.findViewById(R.id.login_psd)).setText(password);
        // Zeroing the last click time makes the double-click guard treat this click as the first.
        // Without it, a second login within ten seconds would be refused.
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", 0L);
        login.findViewById(R.id.login_login).performClick();
    }

    /** Signs in through the login screen (the school server must run); the signed-in student. */
    public static LoginInfo signIn(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        clickLogin(login, account, password);
        Intent main = waitForStarted(login);
        // This fails at once if sign-in ends anywhere else, such as the bind page.
        assertEquals("com.calletra.student.ui.MainsActivity", main.getComponent().getClassName());
        // This is whatever the app kept after the login answer.
        return MyApplication.getInstance().info;
    }
}
