/*
 * Adds pull-to-refresh and load-more to ListView. A header view sits first in the list at zero
 * height; dragging down while the first row is on screen grows it, and letting go past
 * refreshDistance holds it open and calls onRefresh until stopRefresh closes it. Tapping the
 * footer calls onLoadMore until stopLoadMore. While either is running, a flag blocks a second
 * call.
 */
package com.calletra.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletra.student.R;

/**
 * A ListView with a pull-to-refresh header at position 0 and a "load more" footer.
 */
public class XListView extends ListView {

    /** Pull distance, in dp, past which letting go refreshes. */
    private static final int REFRESH_DISTANCE = 60;
    /**
     * Divisor applied to finger movement: dragging 18 px grows the header by 18 / 1.8 = 10 px, so
     * the header follows the finger more slowly.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Public, so callers can reach the footer directly; addFooterView and removeFooterView track
     * it through mFooterAdded.
     */
    public View mFooterView;
    private View mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    /**
     * True from the release that starts a refresh until stopRefresh; while set, dragging the
     * header and further refreshes are ignored.
     */
    private boolean mPullRefreshing;
    /**
     * True from a footer tap until stopLoadMore; keeps onLoadMore from being called a second time
     * meanwhile.
     */
    private boolean mPullLoading;
    /**
     * Whether the footer is in the list, so that setAdapter can be called again without adding it
     * twice.
     */
    private boolean mFooterAdded;
    /**
     * Raw screen Y of the last touch event, used to measure each move.
     */
    private float mLastY;
    /**
     * Header height in pixels, never below 0; it is both the visible pull and the test for whether
     * a pull is under way.
     */
    private int mHeaderHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // The header starts collapsed, so the list looks normal until pulled.
        setHeaderHeight(0);
        // Added as a non-selectable header, so it takes position 0 ahead of the adapter's rows and
        // cannot be clicked as an item.
        addHeaderView(mHeaderView, null, false);
        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while loading is disabled, while a load is running or when no
                // listener is set.
                if (mEnablePullLoad && !mPullLoading && mListener != null) {
                    mPullLoading = true;
                    mFooterHint.setText(R.string.xlistview_footer_hint_loading);
                    mListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before the adapter is set; older Android versions accept footers only
        // before setAdapter.
        addFooterView(mFooterView, null, false);
        super.setAdapter(adapter);
    }

    /** The footer is added once, however often it is asked for. */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        // Only this list's own footer is guarded; any other view passes straight through.
        if (v == mFooterView) {
            if (mFooterAdded) {
                return;
            }
            mFooterAdded = true;
        }
        super.addFooterView(v, data, isSelectable);
    }

    @Override
    public boolean removeFooterView(View v) {
        if (v == mFooterView) {
            mFooterAdded = false;
        }
        return super.removeFooterView(v);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // INVISIBLE rather than GONE, so the footer keeps its space; taps are still refused by the
        // mEnablePullLoad check.
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // The flag is cleared before collapsing, so setHeaderHeight shows the normal hint
            // again instead of leaving the loading text.
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Does nothing unless a load is running, so extra calls are harmless.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        // The given time is appended as it is after the last_time label.
        mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    private int refreshDistance() {
        // Converts 60 dp to pixels: on a screen with density 2.0 this is 120 px.
        return (int) (REFRESH_DISTANCE * getResources().getDisplayMetrics().density);
    }

    private void setHeaderHeight(int height) {
        // Clamps at 0, so an upward drag never gives a negative height.
        mHeaderHeight = Math.max(height, 0);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // While refreshing, the hint keeps the loading text set when the refresh began.
        if (!mPullRefreshing) {
            // Shows the ready hint only beyond the distance: at density 2.0, 121 px reads ready
            // and 120 px normal.
            mHeaderHint.setText(mHeaderHeight > refreshDistance()
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting point for the first move's delta.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                // Updated on every move, so each delta is only the step since the last event.
                mLastY = ev.getRawY();
                // Pulls only at the top of the list; once the header is open an upward move
                // (negative delta) shrinks it, while a closed header ignores upward moves so
                // normal scrolling works.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    // Consuming the move keeps the list from scrolling while the header is pulled.
                    return true;
                }
                break;
            // Any other action, such as up or cancel, ends the pull.
            default:
                if (mEnablePullRefresh && !mPullRefreshing && mHeaderHeight > 0) {
                    // Example at density 2.0: a 150 px header is past 120 px, so a refresh starts
                    // and the header settles at 120 px; a 100 px header, or any header with no
                    // listener set, collapses to 0.
                    if (mHeaderHeight > refreshDistance() && mListener != null) {
                        // Set before setHeaderHeight, so the loading hint is not overwritten by
                        // the ready or normal hint.
                        mPullRefreshing = true;
                        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(refreshDistance());
                        // Called last, once the header is in its loading state; the header stays
                        // open until stopRefresh is called.
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Events not consumed above still reach ListView for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * Each refresh or load it starts stays open until stopRefresh or stopLoadMore is called.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
