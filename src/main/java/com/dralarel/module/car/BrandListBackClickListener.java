/*
 * Keeps a reference to the activity and, once DebouncingOnClickListener has filtered rapid
 * repeats, passes each click straight to its onViewClicked. The stored binder is not read here.
 */
package com.dralarel.module.car;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 功能: 将点击转交给 onViewClicked
 */
class BrandListBackClickListener extends DebouncingOnClickListener {

    /**
     * Butter Knife debounces clicks before doClick. The clicked view is passed on so onViewClicked
     * can tell which view fired.
     */
    final ACT_BrandList_New$$ViewBinder binder;
    final ACT_BrandList_New brandListNewActivity;

    BrandListBackClickListener(final ACT_BrandList_New$$ViewBinder viewBinder,
                            final ACT_BrandList_New activity) {
        binder = viewBinder;
        brandListNewActivity = activity;
    }

    @Override
    public void doClick(View view) {
        // All click handling lives in the activity; this class only forwards.
        brandListNewActivity.onViewClicked(view);
    }
}
