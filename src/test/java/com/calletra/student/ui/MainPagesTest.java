/*
 * Checks the home, tab and tool screens without the fake server. signedIn puts a LoginInfo in
 * MyApplication and writes the account and password into USER preferences. Each shortcut is then
 * judged by the Intent its click starts. The password holds a space and an ampersand, so the tests
 * can tell whether a screen copies it into a url raw or encoded.
 */
package com.calletra.student.ui;

import static com.calletra.student.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.application.MyApplication;
import com.calletra.student.chat.ui.MainActivity;
import com.velvera.student.bean.LoginInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    /**
     * The tab test expects this exact instance to come back out of a tab's intent.
     */
    private LoginInfo info;

    @Before
    public void signedIn() {
        info = new LoginInfo();
        info.username = "13800000001";
        info.password = "a b&c";
        info.studentName = "李小明";
        MyApplication.getInstance().info = info;
        // commit writes synchronously, so the values are in place before any screen reads them.
        MyApplication.getInstance().getSharedPreferences("USER", 0).edit()
                .putString("accont", info.username).putString("psd", info.password).commit();
    }

    /** Clicks the view and returns the screen it opened. */
    private Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // screen it opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainPageSlidesByItselfAndEachShortcutOpensItsScreen() {
        MainActivity main = start(MainActivity.class);
        // The slideshow view's first child is its ViewPager, holding two slides.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        // Idling the main looper for six seconds of fake time is expected to move the pager from
        // slide 0 to slide 1 on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, slides.getCurrentItem());

        Intent score = click(main, R.id.ll_one);
        assertEquals(WebViewActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("网评成绩", score.getStringExtra("title"));
        // On this screen the password appears raw, with its space and &, after jump=21 and the
        // username.
        assertTrue(score.getStringExtra("url").endsWith("jump=21&username=13800000001&password=a b&c"));
        assertEquals("随堂清", click(main, R.id.ll_two).getStringExtra("title"));
        assertEquals("微评价", click(main, R.id.ll_three).getStringExtra("title"));
        assertEquals("消费查询", click(main, R.id.ll_sex).getStringExtra("title"));
        assertEquals(NotificationActivity.class.getName(), click(main, R.id.ll_four).getComponent().getClassName());
        assertEquals(TaskActivity.class.getName(), click(main, R.id.ll_five).getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirTitlesIconsAndScreens() {
        MainsActivity mains = start(MainsActivity.class,
                new Intent(MyApplication.getInstance(), MainsActivity.class).putExtra("info", info));
        String[] titles = {"首页", "应用", "我的"};
        Class<?>[] screens = {ToolActivity.class, MainActivity.class, VipCenterActivity.class};
        // Tag order is 首页, 应用, 我的, mapped to ToolActivity, MainActivity and VipCenterActivity in
        // that order.
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec spec = shadowOf(mains.getTabHost()).getSpecByTag(titles[i]);
            TextView tab = (TextView) shadowOf(spec).getIndicatorAsView();
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab shows an icon above
            // its title.
            assertNotNull(tab.getCompoundDrawables()[1]);
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // assertSame expects the 我的 tab's intent to hold the very object put in the extra, not a
        // copy.
        assertSame(info, shadowOf(shadowOf(mains.getTabHost()).getSpecByTag("我的"))
                .getContentAsIntent().getSerializableExtra("info"));
        assertEquals(0, mains.getTabHost().getCurrentTab());
    }

    @Test
    public void toolPageShortcutsCarryTheSavedAccount() {
        ToolActivity tool = start(ToolActivity.class);
        Intent page = click(tool, R.id.ll_two);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Unlike the main page, the tool page url uses jump=22 and the Uri.encode form of the
        // password.
        assertTrue(page.getStringExtra("url").endsWith("jump=22&username=13800000001&password="
                + Uri.encode("a b&c")));
        assertEquals(NotificationActivity.class.getName(), click(tool, R.id.ll_four).getComponent().getClassName());
        assertEquals(TaskActivity.class.getName(), click(tool, R.id.ll_five).getComponent().getClassName());
    }
}
