/*
 * Tests the student's VIP centre and my-info screens against the test server that ServerTest
 * provides. Each screen is opened with a LoginInfo passed as the extra "info". The tests cover the
 * paid and unpaid layouts, the screens each button opens, and the update check, which either says
 * the version is newest or offers a newer one. They also cover the download handed to the package
 * installer, two failing downloads, and logout. Static state is shared between tests, including
 * MyApplication fields, StartInfo.code, the server's version object and ShadowAlertDialog, so each
 * test sets what it needs and resets StartInfo.code to 0 where it changed.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.calletra.student.application.MyApplication;
import com.calletra.student.bean.StartInfo;
import com.calletra.student.update.GetVersionInfo;
import com.google.gson.JsonObject;
import com.velvera.student.bean.LoginInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipCenterTest extends ServerTest {

    /**
     * paystate "1" is shown as paid and "0" as unpaid by both screens under test; the other fields
     * are fixed so the assertions can compare exact texts.
     */
    private static LoginInfo student(String paystate) {
        LoginInfo info = new LoginInfo();
        info.studentName = "李小明";
        info.schoolnum = "02588886666";
        info.paystate = paystate;
        info.expTime = "2027-08-31";
        return info;
    }

    private static <T extends Activity> T open(Class<T> type, LoginInfo info) {
        return start(type, new Intent(MyApplication.getInstance(), type).putExtra("info", info));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the activity the click started. If the click started nothing,
     * getNextStartedActivity gives null and this throws, failing the test.
     */
    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Offers the server's newer version and presses 更新; the download's progress dialog. */
    private static Dialog update(VipCenterActivity vip) {
        // Clears Robolectric's record of alert dialogs, so the wait below only passes once the
        // update press has shown a new one, not a dialog left from an earlier call.
        ShadowAlertDialog.reset();
        GetVersionInfo.GetVersion(vip);
        vip.findViewById(R.id.update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有新版本，下载新版本吗？", shadowOf(offer).getMessage());
        // Accepting the offer brings up a ProgressDialog for the download. The method returns it
        // so callers can wait for it to close.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paidCentreShowsTheStudentAndOpensItsScreens() {
        MyApplication.getInstance().paysuccess = true;
        VipCenterActivity vip = open(VipCenterActivity.class, student("1"));
        // Expects some dialog to have been created while the centre opened and to be dismissed by
        // now. If none was ever shown, getLatestDialog gives null and this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(vip, R.id.more_teacher_name).contains("李小明"));
        assertEquals("02588886666", text(vip, R.id.tv_vip_school_number));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_no_expire).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.ll_expired).getVisibility());
        assertEquals(vip.getString(R.string.buy_type_year), text(vip, R.id.tv_vip_type));
        assertEquals("2027-08-31", text(vip, R.id.tv_vip_time));
        assertEquals(MyInfoActivity.class.getName(), opens(vip, R.id.my_info));
        assertEquals(FeedBackActivity.class.getName(), opens(vip, R.id.feedback));
        assertEquals(AboutOurActivity.class.getName(), opens(vip, R.id.aboutour));

        // With StartInfo.code at 0, the update press is expected to say the app is already the
        // newest version instead of offering a download.
        StartInfo.code = 0;
        ShadowAlertDialog.reset();
        vip.findViewById(R.id.update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前为最新版本，敬请期待！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void newerServerVersionIsOfferedAndItsDownloadHandedToTheInstaller() throws Exception {
        // External storage must read as mounted, and the download folder is created here first.
        // The next test skips mkdirs and expects a failure toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File download = new File(Environment.getExternalStorageDirectory(), "download");
        assertTrue(download.mkdirs());
        // A server versionCode of 2 makes the check offer a newer version, which update() confirms
        // by the offer's message.
        server.data.getAsJsonObject("version").addProperty("versionCode", 2);
        VipCenterActivity vip = open(VipCenterActivity.class, student("1"));
        update(vip);
        Intent install = waitForStarted(vip);
        File apk = new File(download, vip.getString(R.string.app_name) + ".apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must match, byte for byte, the file the test server serves for the
        // download, which shows the whole body was written.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/files/app/student.apk")), Files.readAllBytes(apk.toPath()));
        // StartInfo.code is static, so it is set back to 0 for the tests that follow.
        StartInfo.code = 0;
    }

    @Test
    public void failedDownloadClosesItsProgressAndSaysWhy() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("versionCode", 2);
        VipCenterActivity vip = open(VipCenterActivity.class, student("1"));
        // Unlike the previous test, no download folder was created, and the first attempt is
        // expected to end in a toast with its progress dialog closed.
        Dialog noFolder = update(vip);
        waitForToast("请拔掉数据线");
        waitFor(() -> !noFolder.isShowing());

        String apk = version.get("filePath").getAsString();
        version.addProperty("filePath", apk.replace("student.apk", "none.apk"));
        Dialog notFound = update(vip);
        waitForToast("未找到对应的Apk文件！");
        waitFor(() -> !notFound.isShowing());
        version.addProperty("filePath", apk);
        StartInfo.code = 0;
    }

    @Test
    public void unpaidCentreShowsTheExpiredBlockAndLogoutForgetsTheUser() {
        MyApplication app = MyApplication.getInstance();
        app.getSharedPreferences("USER", 0).edit().putInt("userid", 1).putString("accont", "13800000001").commit();
        app.info = student("0");
        VipCenterActivity vip = open(VipCenterActivity.class, student("0"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_expired).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.ll_no_expire).getVisibility());

        assertEquals(LoginActivity.class.getName(), opens(vip, R.id.btn_exit_login));
        assertTrue(vip.isFinishing());
        assertNull(app.info);
        assertFalse(vip.isLogin());
        assertEquals("13800000001", app.getSharedPreferences("USER", 0).getString("accont", null));
    }

    @Test
    public void myInfoShowsPaidOrUnpaidAndItsBuyViewsOpenBuying() {
        MyInfoActivity paid = open(MyInfoActivity.class, student("1"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.payed).getVisibility());
        // The same text view shows the yearly buy type when paid and info_nono when unpaid. The
        // buy button's id also differs: info_buy_buy when paid, info_buy when unpaid.
        assertEquals(paid.getString(R.string.buy_type_year), text(paid, R.id.tv_info_alipy_accont));
        assertEquals(BuyActivity.class.getName(), opens(paid, R.id.info_buy_buy));

        MyInfoActivity unpaid = open(MyInfoActivity.class, student("0"));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.no_payed).getVisibility());
        assertEquals(unpaid.getString(R.string.info_nono), text(unpaid, R.id.tv_info_alipy_accont));
        assertEquals(BuyActivity.class.getName(), opens(unpaid, R.id.info_buy));
    }
}
