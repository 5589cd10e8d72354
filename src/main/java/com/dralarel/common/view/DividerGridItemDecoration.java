/*
 * Reserves gaps between RecyclerView grid cells and paints the theme divider into them.
 * getItemOffsets reserves size pixels right of and below each cell by adapter position, and onDraw
 * paints into exactly those gaps, so both must use the same last-row and last-column tests. The
 * span count comes from a GridLayoutManager; any other manager counts as one column, which gives a
 * plain list divider. With no listDivider drawable in the theme, both methods do nothing.
 */
package com.dralarel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能: 网格分割线
 * Draws the theme's list divider (as thick as its height) between the cells of a grid: a line right of every cell but
 * the last in its row, and below every cell but those in the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int size;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Thickness is the drawable's intrinsic height, but at least 1, so a drawable with no
        // intrinsic height (-1) still gets a line.
        size = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Works from position alone, so each item must span one column. With 3 spans, positions 2,
        // 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int count) {
        // Uses ceiling division for the row count. 7 items in 3 spans make 3 rows, so only
        // position 6 is in the last row; 6 items make 2 rows, and positions 3 to 5 are last.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        // The item count comes from State rather than the adapter, so it matches the layout pass
        // in progress.
        int count = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : size;
        int bottom = isLastRow(position, spanCount, count) ? 0 : size;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // Views being removed have no adapter position and get no divider.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The horizontal line below the cell runs from its left margin to size past its right
            // margin, so it also fills the corner where it meets the vertical line.
            if (!isLastRow(position, spanCount, count)) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + size, top + size);
                divider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                // The vertical line fills the right gap and spans the cell's height including its
                // margins.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop() - params.topMargin,
                        left + size, child.getBottom() + params.bottomMargin);
                divider.draw(c);
            }
        }
    }
}
