/*
 * Draws page dots for a banner ViewPager. setViewPager adds a page-change listener that updates
 * currentItem, and a data observer on the adapter set at that moment; both trigger a redraw. The
 * adapter must therefore be set before setViewPager, or data changes are not followed. Dots are
 * counted with BannerAdapter.getRealCount when possible, because that adapter reports
 * Integer.MAX_VALUE pages.
 */
package com.dralarel.common.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dralarel.common.view.banner.adapter.BannerAdapter;

/**
 * 功能: 轮播图圆点指示器
 * One circle per page of the pager's data, centred in a row; the current page's circle is
 * filled white. It follows the pager's page changes and the adapter's data changes.
 */
public class CirclePageIndicatorB extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentItem;

    public CirclePageIndicatorB(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels. The centre spacing in onDraw is 3 radii, which leaves one
        // radius of space between dots.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        // Unselected dots are white with alpha 0x88, about half opacity.
        pagePaint.setColor(0x88FFFFFF);
        selectedPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Reads the pager's current page at once, so the first draw is right before any
        // page-change event.
        currentItem = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    invalidate();
                }
            });
        }
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Any other adapter is counted by getCount, one dot per page.
        return adapter instanceof BannerAdapter ? ((BannerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one dot diameter plus padding, so radius 6px gives 12 plus padding.
        // resolveSize lets an exact or at-most spec from the layout limit it.
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float gap = 3 * radius;
        // Centres the row of dot centres. With 5 dots and a gap of 18 they span 72, so in a
        // 360-wide view the first centre is at 144.
        float left = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The modulo maps BannerAdapter's looping page index back to a dot: page 7 with 3 ADs
        // selects dot 1.
        int selected = currentItem % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, i == selected ? selectedPaint : pagePaint);
        }
    }
}
