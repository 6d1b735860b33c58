package com.calletra.student.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: the guide on the first start, the login screen later.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so the guide shows until is_first_start is stored as true;
        // this screen never writes it.
        boolean firstStart = !getSharedPreferences("first_start", MODE_PRIVATE)
                .getBoolean("is_first_start", false);
        startActivity(new Intent(this, firstStart ? NewerGuideActivity.class : LoginActivity.class));
        // Finished so that Back does not return here.
        finish();
    }
}
