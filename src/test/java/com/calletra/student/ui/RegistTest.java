/*
 * Runs the two-step registration. RegistAcitvity looks up an invitation code and starts
 * RegistAcitvity2 with the record found. RegistAcitvity2 takes a phone and a password and creates
 * an account that signIn can then use. Error paths cover an unknown code and empty server answers,
 * and in each case the screen stays open.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.calletra.student.bean.RegistInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistTest extends ServerTest {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        RegistAcitvity regist = start(RegistAcitvity.class);
        type(regist, R.id.regist_code, "NOPE");
        regist.findViewById(R.id.regist_comit).performClick();
        waitForToast("邀请码不存在");
        // The server's message is shown and the code screen stays open.
        assertFalse(regist.isFinishing());
    }

    @Test
    public void codeFillsStepTwoAndTheNewAccountCanLogIn() {
        RegistAcitvity regist = start(RegistAcitvity.class);
        type(regist, R.id.regist_code, "QH1003");
        regist.findViewById(R.id.regist_comit).performClick();
        Intent next = waitForStarted(regist);
        assertEquals(RegistAcitvity2.class.getName(), next.getComponent().getClassName());

        RegistAcitvity2 two = start(RegistAcitvity2.class, next);
        // Step two shows the code, the name and the phone stored with the code's record in
        // regist_pho2. That field is separate from the new phone typed into regist_pho.
        assertEquals("QH1003", text(two, R.id.regist_code));
        assertEquals("赵小刚", text(two, R.id.regist_name));
        assertEquals("13900000003", text(two, R.id.regist_pho2));
        // A phone with a letter gets phone_err; the corrected number is then accepted and the
        // screen finishes.
        type(two, R.id.regist_pho, "1380000007x");
        type(two, R.id.regist_psd, "secret");
        two.findViewById(R.id.regist_comit).performClick();
        waitForToast(two.getString(R.string.phone_err));
        type(two, R.id.regist_pho, "13800000077");
        two.findViewById(R.id.regist_comit).performClick();
        waitForToast(two.getString(R.string.regist_succes));
        assertTrue(two.isFinishing());

        // Signing in with the new phone and password returns the student tied to the invitation
        // code.
        assertEquals("赵小刚", signIn("13800000077", "secret").studentName);
    }

    @Test
    public void emptyAnswersShowANetworkErrorInBothSteps() throws Exception {
        // Every request now gets an empty body, which both steps must report as net_error without
        // finishing.
        answerAllWith("");
        RegistAcitvity regist = start(RegistAcitvity.class);
        type(regist, R.id.regist_code, "QH1003");
        regist.findViewById(R.id.regist_comit).performClick();
        waitForToast(regist.getString(R.string.net_error));
        assertFalse(regist.isFinishing());

        // Step two is started directly from a hand-made RegistInfo, because step one cannot get
        // past the empty answer.
        RegistInfo info = new RegistInfo();
        info.invitedcode = "QH1003";
        info.name = "赵小刚";
        RegistAcitvity2 two = start(RegistAcitvity2.class, new Intent().putExtra("info", info));
        type(two, R.id.regist_pho, "13800000078");
        type(two, R.id.regist_psd, "secret");
        // The earlier net_error toast has the same text, so it is cleared before the second wait.
        ShadowToast.reset();
        two.findViewById(R.id.regist_comit).performClick();
        waitForToast(two.getString(R.string.net_error));
        assertFalse(two.isFinishing());
    }
}
