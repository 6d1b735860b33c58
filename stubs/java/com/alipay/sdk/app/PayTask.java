/*
 * Billing stand-in for the payment SDK's PayTask (not served here). No payment service runs, so
 * every payment answers unpaid ("6001", cancelled); only a test's own call to answerPaid may make
 * it answer "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payments answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * This stub answers at once, unlike the SDK's payV2, which blocks until the user finishes
     * paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "payment service not available");
        return result;
    }
}
