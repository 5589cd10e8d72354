/*
 * Grid layout manager that reports it can scroll in neither direction, so the RecyclerView never
 * consumes scroll gestures and leaves them to its parent; span count, orientation and reversal
 * pass straight to GridLayoutManager.
 */
package com.dralarel.common.view.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 功能: 完全展开的网格布局管理器
 * For a grid inside a ScrollView: the RecyclerView measures to all its rows and does not scroll
 * itself, so the enclosing ScrollView scrolls the whole page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
