/*
 * Walks the purchase screen through a click with no product chosen, a failed payment and a paid
 * one. PayTask.answerPaid picks the payment outcome, and server.data shows what the server stored
 * after each attempt.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.calletra.student.R;
import com.calletra.student.ServerTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends ServerTest {

    /**
     * answerPaid is static, so it is set back to unpaid after each test to keep a paid answer from
     * reaching other tests.
     */
    @After
    public void unpaidAgain() {
        PayTask.answerPaid(false);
    }

    @Test
    public void productsAreChosenAndOnlyAPaidAnswerMarksTheAccountPaid() {
        signIn("13800000002", "123456");
        BuyActivity buy = start(BuyActivity.class);
        RadioGroup choices = (RadioGroup) buy.findViewById(R.id.rg);
        // Three product choices are expected once the list loads, the first being the year
        // package.
        waitFor(() -> choices.getChildCount() == 3);
        assertTrue(((RadioButton) choices.getChildAt(0)).getText().toString().startsWith("学年套餐"));

        // With no button checked the screen refuses to pay and shows no_select_pay_type.
        buy.findViewById(R.id.btn_sure).performClick();
        waitForToast(buy.getString(R.string.no_select_pay_type));

        choices.check(0);
        buy.findViewById(R.id.btn_sure).performClick();
        waitForToast("支付失败");
        // students index 1 is the account signed in above. The same JsonObject is read again after
        // the paid attempt, so it must see the server's change in place.
        JsonObject student = server.data.getAsJsonArray("students").get(1).getAsJsonObject();
        assertEquals("0", student.get("paystate").getAsString());
        // A failed payment still leaves one recorded order while paystate stays "0".
        assertEquals(1, server.data.getAsJsonArray("orders").size());

        // Only after the paid answer does paystate become "1".
        PayTask.answerPaid(true);
        buy.findViewById(R.id.btn_sure).performClick();
        waitForToast("支付成功");
        assertEquals("1", student.get("paystate").getAsString());
    }
}
