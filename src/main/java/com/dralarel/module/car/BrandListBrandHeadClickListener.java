/*
 * A second listener for the same activity, identical in behaviour: each debounced click is handed
 * to onViewClicked together with the view that was clicked.
 */
package com.dralarel.module.car;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 功能: 将点击转交给 onViewClicked
 */
class BrandListBrandHeadClickListener extends DebouncingOnClickListener {

    /**
     * Same as BrandListBackClickListener: the click is debounced, then the clicked view goes to
     * onViewClicked.
     */
    final ACT_BrandList_New$$ViewBinder binder;
    final ACT_BrandList_New brandListNewActivity;

    BrandListBrandHeadClickListener(final ACT_BrandList_New$$ViewBinder viewBinder,final ACT_BrandList_New activity) {
        binder = viewBinder;
        brandListNewActivity = activity;
    }

    @Override
    public void doClick(View view) {
        // The view argument is passed on unchanged, so one activity method can serve several
        // listeners.
        brandListNewActivity.onViewClicked(view);
    }
}
