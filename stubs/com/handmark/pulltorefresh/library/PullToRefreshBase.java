// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
// which no reachable registry serves: a vertical LinearLayout holding a header label, the
// refreshable view and a footer label. Pulling the view down at its top (or up at its end)
// reveals the label; released past the label's height it starts refreshing and calls the
// listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** The library's older name for PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    private TextView mHeaderLabel;
    private TextView mFooterLabel;
    private int mLabelHeight;
    private int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
        mHeaderLabel = createLabel(context);
        mFooterLabel = createLabel(context);
        T view = createRefreshableView(context, attrs);
        view.setVisibility(VISIBLE);
        super.addView(mHeaderLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLabelHeight));
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLabelHeight));
        mRefreshableView = view;
        // The labels sit just outside the visible area until a pull scrolls them in.
        setPadding(0, -mLabelHeight, 0, -mLabelHeight);
        resetLabels();
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(14);
        return label;
    }

    /** Builds the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first content, so a downward pull refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last content, so an upward pull loads more. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends the refresh and hides the label again. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        resetLabels();
        // Jumps back at once, where the library scrolls back smoothly.
        scrollTo(0, 0);
    }

    /** Children declared in XML go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView == null) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkStartDrag(event.getY());
                }
                if (mBeingDragged) {
                    pullTo(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    release();
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        float dy = y - mInitialY;
        // Only the vertical distance counts here, whereas the library by default also requires the
        // move to be more vertical than horizontal.
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullFromStart = true;
            mBeingDragged = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullFromStart = false;
            mBeingDragged = true;
        }
    }

    private void pullTo(float y) {
        // Half the finger's travel, so a 120 px drag scrolls 60 px. The library caps this at a
        // maximum pull distance, but nothing limits it here.
        int distance = Math.round((y - mInitialY) / FRICTION);
        if (mPullFromStart) {
            distance = Math.max(0, distance);
            scrollTo(0, -distance);
            // Fixed texts, where the library takes its labels from string resources and shows an
            // arrow or spinner beside them.
            mHeaderLabel.setText(distance >= mLabelHeight ? "松开立即刷新" : "下拉刷新");
        } else {
            distance = Math.max(0, -distance);
            scrollTo(0, distance);
            mFooterLabel.setText(distance >= mLabelHeight ? "松开立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        if (Math.abs(getScrollY()) < mLabelHeight) {
            scrollTo(0, 0);
            return;
        }
        // Refreshing starts even when no listener is set, and touches stay ignored until
        // onRefreshComplete. The library refreshes only when a listener is set and otherwise
        // resets.
        mRefreshing = true;
        if (mPullFromStart) {
            // Jumps to the refreshing position, where the library scrolls there smoothly.
            scrollTo(0, -mLabelHeight);
            mHeaderLabel.setText("正在刷新...");
        } else {
            scrollTo(0, mLabelHeight);
            mFooterLabel.setText("正在加载...");
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void resetLabels() {
        mHeaderLabel.setText("下拉刷新");
        mFooterLabel.setText("上拉加载更多");
    }
}
