package com.calletra.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calletra.student.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part: starts the launcher as Android would, then the screen it opens, and prints
 * that screen and its title. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the launcher has already asked for its next
        // screen by the time get() returns.
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This takes the intent off the queue. If the launcher started nothing, it is null and the
        // next line fails.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Building from the intent gives the opened screen the extras the launcher sent.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // Screens without this view fall back to the window title below.
        TextView title = (TextView) opened.findViewById(R.id.tv_title_text);
        System.out.println("Opened " + screen.getSimpleName() + ", title: "
                + (title != null ? title.getText() : opened.getTitle()));
    }
}
