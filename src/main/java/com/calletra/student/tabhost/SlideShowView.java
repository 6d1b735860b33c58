/*
 * A FrameLayout wrapping a ViewPager whose pages are ImageViews built from drawable resource ids.
 * setImageUris fills the pager and schedules a Runnable that moves one page forward every INTERVAL
 * milliseconds and then reposts itself. The cycle runs until the view is detached from its window.
 */
package com.calletra.student.tabhost;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletra.student.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A slideshow of drawables that moves on by itself every few seconds.
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 5000;

    private ViewPager viewPager;
    /**
     * Wraps around with the modulo: with 3 pages, from page 2 it goes to (2 + 1) % 3 = 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUris(List<Integer> imageUris) {
        ArrayList<View> views = new ArrayList<View>();
        for (Integer resId : imageUris) {
            ImageView imageView = new ImageView(getContext());
            // CENTER_CROP fills the page and trims whatever overflows, keeping the image's
            // proportions.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resId);
            views.add(imageView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        // Removing any queued step before posting keeps a second call from running two cycles at
        // once.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the Runnable would go on reposting itself after the view is gone.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
