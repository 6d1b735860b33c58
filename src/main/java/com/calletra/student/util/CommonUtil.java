package com.calletra.student.util;

import android.content.Context;
import android.content.Intent;

import com.calletra.student.ui.WebViewActivity;

public class CommonUtil {

    /** Opens the page in WebViewActivity under the given title. */
    public static void showUrl(Context context, String url, String title) {
        // context should be an Activity; other contexts need FLAG_ACTIVITY_NEW_TASK, which is not
        // set.
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title));
    }
}
