/*
 * LinearLayoutManager in its default vertical orientation whose canScrollVertically always returns
 * false, so vertical drags are left to the enclosing scroll container; horizontal scrolling keeps
 * the inherited behaviour.
 */
package com.dralarel.common.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 功能: 完全展开的线性布局管理器
 * For a RecyclerView inside a ScrollView: the RecyclerView measures to the height of all its rows
 * (the served manager auto-measures under the ScrollView's unbounded height) and does not scroll
 * itself, so the enclosing ScrollView scrolls the whole page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
