/*
 * Drives the first-launch flow under Robolectric, with start and waitFor from TestSupport. On a
 * first start the splash finishes and starts the guide. The guide's three-page pager shows an open
 * button on its last page. Clicking it finishes the guide, starts login and sets is_first_start in
 * the "first_start" preferences. After that, a second splash goes straight to login.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletra.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideWhoseOpenButtonLeadsToLoginOnce() {
        SplashActivity splash = start(SplashActivity.class);
        // The shadow records the intent the splash started, and the guide is then started with
        // that same intent so it gets whatever extras the splash put in.
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(NewerGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        NewerGuideActivity guide = start(NewerGuideActivity.class, guideIntent);
        assertEquals(View.GONE, guide.findViewById(R.id.ll_title).getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The open view sits on the last page and may not exist right after the page change, so
        // the test polls until findViewById returns it.
        waitFor(() -> guide.findViewById(R.id.open) != null);
        View open = guide.findViewById(R.id.open);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) open.getLayoutParams();
        int width = guide.getWindowManager().getDefaultDisplay().getWidth();
        // The button's width is a fixed fraction of the display width: for a 480-pixel display,
        // (int) (480 * 0.6791667F) gives 326.
        assertEquals((int) (width * 0.6791667F), params.width);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        open.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // This flag set to true is what sends the later splash straight to login rather than to
        // the guide again.
        assertTrue(guide.getSharedPreferences("first_start", 0).getBoolean("is_first_start", false));

        SplashActivity later = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
