/*
 * Runs a swipeable guide in a ViewPager, where the last page carries an "open" button sized from
 * the screen. A boolean "is_first_start" in the "first_start" preferences splits two uses. While
 * it is false, the title bar is hidden, and leaving the guide opens LoginActivity and sets the
 * flag to true. Once it is true, the title bar with its back arrow shows and leaving the guide
 * just closes it. findViewById must run before processLogic, because initViewPager hands its pages
 * to the viewPager field set there.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletra.student.R;
import com.calletra.student.adapter.MyViewPagerAdapter;
import com.calletra.student.util.LogUtil;

import java.util.ArrayList;

public class NewerGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in loadViewLayout and used by initViewPager to inflate each page.
     */
    LayoutInflater inflater;
    private ViewPager viewPager;
    private MyViewPagerAdapter adapter;
    private View title;
    private ArrayList<View> views;
    private View view;

    /**
     * Counts how often page index 0 has been reported selected, so only the first such report
     * closes the guide.
     */
    int num = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_guide);

        // LayoutInflater的作用就是将xml布局文件渲染成相应的View视图   
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic() {
        // The list order is the page order: with three entries, pages 0 and 1 show pictures and
        // page 2 is the button page.
        ArrayList<Integer> imageResIdList = new ArrayList<>();
        imageResIdList.add(R.drawable.guide1);
        imageResIdList.add(R.drawable.guide2);
        imageResIdList.add(R.drawable.guide3);
        initViewPager(imageResIdList);
    }

    @SuppressWarnings("deprecation")
    private void initViewPager(ArrayList<Integer> imageResIdList) {
        views = new ArrayList<View>();
        for (int i = 0; i < imageResIdList.size(); i++) {
            // Only the final index gets the button layout; an empty list makes no pages and the
            // adapter gets an empty list.
            if (i == imageResIdList.size() - 1) {
                // 最后一页：带“开启”按钮的布局
                View view = inflater.inflate(R.layout.guide_open, null);
                View open = view.findViewById(R.id.open);
                // Button size and margins scale with the display in pixels. On a 720 x 1280 screen
                // the button is 489 x 96, with a 115 left margin and a 248 bottom margin.
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                int open_width = (int) (width * 0.6791667F);
                int open_height = (int) (height * 0.075F);
                LogUtil.d("NewerGuideActivity", open_width + "--" + open_height + ":" + width + "--" + height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(open_width, open_height);
                layoutParams.setMargins((int) (width * 0.16041666F), 0, 0, (int) (height * 0.19375F));
                // -1 is RelativeLayout.TRUE, which pins the button to the parent's bottom edge so
                // the bottom margin lifts it from there.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                open.setLayoutParams(layoutParams);

                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The guide closes on every tap, while the login screen and the flag
                        // update happen only on a first start.
                        finish();
                        if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
                            startActivity(new Intent(NewerGuideActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                            // commit() writes synchronously, so the flag is stored before anything
                            // reads it again.
                            getSharedPreferences("first_start", MODE_PRIVATE).edit().putBoolean("is_first_start", true).commit();
                        }
                    }
                });
                views.add(view);
            } else {
                // 这里获取的是一个View对象：加载的ViewPager的静态资源xml 
                this.view = inflater.inflate(R.layout.page, null);
                ((ImageView) this.view.findViewById(R.id.iv_pic)).setImageResource(imageResIdList.get(i));
                views.add(this.view);
            }
        }
        // The adapter receives the pages in list order, and the pager starts on position 0.
        adapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void findViewById() {
        title = findViewById(R.id.ll_title);
        // Uses the same flag as the button handler: on a first start the title bar, and with it
        // the back arrow, is hidden.
        if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ((TextView) (findViewById(R.id.tv_title_text))).setText(getString(R.string.user_guide));
        // 获取用于展示引导页内容的ViewPager   
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 根据当前item索引值 判断页面的跳转
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // With three pages only position 0 passes this test. It closes the guide only while num is
        // 0, and it applies the same first-start rule as the open button.
        if (position % views.size() == 0) {
            if (num == 0) {
                NewerGuideActivity.this.finish();
                if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
                    startActivity(new Intent(NewerGuideActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    getSharedPreferences("first_start", MODE_PRIVATE).edit().putBoolean("is_first_start", true).commit();
                }
            }
            // Incremented on every qualifying selection, so later returns to page 0 are ignored.
            num++;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
