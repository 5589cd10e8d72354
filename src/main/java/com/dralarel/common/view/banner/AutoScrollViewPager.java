/*
 * A ViewPager that pages itself on a timer. A single Runnable, nextPage, reposts itself every
 * INTERVAL while autoScroll is set, and touch handling pauses it during a press. startAutoScroll
 * must be called to begin. stopAutoScroll or clear must be called to end, because a posted
 * nextPage keeps rescheduling until autoScroll is false.
 */
package com.dralarel.common.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能: 自动轮播的ViewPager
 * Between startAutoScroll and stopAutoScroll it turns to the next page every few seconds, waiting
 * while a finger is down. setScanScroll(false) stops both swiping and auto paging (a single
 * banner page).
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private boolean scanScroll = true;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Turns only when there is more than one page, wrapping to 0 after the last page. With
            // BannerAdapter's Integer.MAX_VALUE count, the current item just keeps growing.
            if (autoScroll && scanScroll && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            // It reschedules even when the turn was skipped, so paging resumes once
            // setScanScroll(true) or new data makes turning possible.
            if (autoScroll) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first stops repeated start calls from queuing several runnables, which would
        // turn pages faster.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    /** false: the pages can neither be swiped nor turn by themselves. */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /** Stops paging for good, when the screen goes away. */
    public void clear() {
        stopAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A press cancels the pending turn. Up or cancel restarts the full interval, so no
                // automatic turn happens within INTERVAL of the user letting go.
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(nextPage);
                postDelayed(nextPage, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scanScroll false the pager neither intercepts nor handles touches. Swipes do
        // nothing, while child views still receive their events.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
