/*
 * Builds a bottom tab bar from what the subclass supplies. prepare runs first, then an optional
 * top view from getTop is placed into tab_top. Then one tab is added per index, each with a
 * centered TextView indicator that the subclass styles, an id from getTabItemId and the Intent
 * whose activity fills the tab.
 */
package com.calletra.student.tabhost;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calletra.student.R;

/**
 * Tabs along the bottom, each a screen of its own, described by the subclass.
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity {

    private TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        mTabHost = getTabHost();
        // Runs before getTop and every tab hook, so those hooks can rely on whatever it sets up.
        prepare();
        View top = getTop();
        if (top != null) {
            ((ViewGroup) findViewById(R.id.tab_top)).addView(top);
        }
        // getTabItemCount is called again on each pass, so it must return the same number
        // throughout.
        for (int i = 0; i < getTabItemCount(); i++) {
            TextView indicator = new TextView(this);
            indicator.setGravity(Gravity.CENTER);
            setTabItemTextView(indicator, i);
            mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(indicator)
                    .setContent(getTabItemIntent(i)));
        }
    }

    /**
     * Indexes count from 0 in the order the loop added the tabs.
     */
    protected void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    protected abstract void prepare();

    protected abstract View getTop();

    protected abstract int getTabItemCount();

    protected abstract void setTabItemTextView(TextView mTextView, int index);

    protected abstract String getTabItemId(int index);

    protected abstract Intent getTabItemIntent(int index);
}
