/*
 * Hosts MainFragment as the whole content of the screen.
 */
package com.calletra.student.chat.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The main page after login: shows MainFragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment()).commit();
        }
    }
}
