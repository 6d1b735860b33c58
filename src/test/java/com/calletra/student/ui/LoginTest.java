/*
 * Runs LoginActivity against the fake server through clickLogin and checks each outcome. A bad
 * password shows the server's message, and empty input or a quick second click is refused locally.
 * A good login opens the tabs, keeps the user in MyApplication and the USER preferences, and
 * refills the next login form. An account with no student is sent to the bind page, and the
 * version check stores or offers a version.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.calletra.student.application.MyApplication;
import com.calletra.student.bean.StartInfo;
import com.velvera.student.bean.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        clickLogin(login, "13800000001", "wrong");
        waitForToast("用户名或密码错误");
        // A failed login must start no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedAndSecondClickWithinTenSecondsToo() {
        LoginActivity login = start(LoginActivity.class);
        // A password of a single space gets the login_null toast, the same as an empty one.
        clickLogin(login, "13800000001", " ");
        assertEquals(login.getString(R.string.login_null), ShadowToast.getTextOfLatestToast());
        // The immediate second click is answered with the ten-second interval message instead of
        // repeating login_null.
        login.findViewById(R.id.login_login).performClick();
        assertEquals("两次点击按钮间隔时间小于10秒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodLoginOpensTheTabsKeepsTheUserAndTheNextLoginScreenFillsTheForm() {
        LoginActivity login = start(LoginActivity.class);
        clickLogin(login, "13800000001", "123456");
        Intent next = waitForStarted(login);
        assertEquals(MainsActivity.class.getName(), next.getComponent().getClassName());
        MainsActivity mains = start(MainsActivity.class, next);
        // The 我的 tab's content intent is started by hand, and the student's name on that screen
        // shows the tab carries the signed-in user.
        Intent mine = shadowOf(shadowOf(mains.getTabHost()).getSpecByTag("我的")).getContentAsIntent();
        VipCenterActivity vip = start(VipCenterActivity.class, mine);
        assertTrue(((TextView) vip.findViewById(R.id.more_teacher_name)).getText().toString().contains("李小明"));
        LoginInfo info = MyApplication.getInstance().info;
        // The info extra sent to the tabs and MyApplication's info must describe the same account.
        assertEquals(info.id, ((LoginInfo) next.getSerializableExtra("info")).id);
        assertEquals("李小明", info.studentName);
        SharedPreferences user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER", 0);
        // userid, studentid and DBName in USER are the values later requests read; studentid comes
        // from the server's account data.
        assertEquals(info.id, user.getInt("userid", -1));
        assertEquals("S1001", user.getString("studentid", null));
        assertEquals(info.dbname, user.getString("DBName", null));

        // A new LoginActivity refills the account and password and checks the remember box,
        // showing that all three were persisted.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.login_accont)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_psd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remeber)).isChecked());
    }

    @Test
    public void accountWithoutStudentOpensTheBindPage() {
        LoginActivity login = start(LoginActivity.class);
        // This number has no student linked in the fake data, so login opens WebViewActivity on
        // the bind page with the username at the end of the url.
        clickLogin(login, "13800000009", "123456");
        Intent bind = waitForStarted(login);
        assertEquals(WebViewActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("绑定学生", bind.getStringExtra("title"));
        assertTrue(bind.getStringExtra("url").endsWith("username=13800000009"));
    }

    @Test
    public void versionCheckKeepsTheServersVersionAndOffersANewerOne() {
        // StartInfo.code is static; resetting it to 0 lets the wait detect the version check
        // storing the server's code 1 and its file path.
        StartInfo.code = 0;
        start(LoginActivity.class);
        waitFor(() -> StartInfo.code == 1);
        assertEquals(server.data.getAsJsonObject("version").get("filePath").getAsString(), StartInfo.url);

        // With versionCode raised to 2 on the server, the next LoginActivity is expected to ask
        // whether to download; the value is set back to 1 at the end.
        server.data.getAsJsonObject("version").addProperty("versionCode", 2);
        start(LoginActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有新版本，下载新版本吗？", shadowOf(dialog).getMessage());
        server.data.getAsJsonObject("version").addProperty("versionCode", 1);
    }
}
