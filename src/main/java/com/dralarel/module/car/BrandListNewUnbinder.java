/*
 * Releases the views bound on an ACT_BrandList_New. unbind nulls the activity's view fields,
 * removes the click listeners from backView and brandHeadView, and then drops its own reference to
 * the activity. Calling unbind a second time throws IllegalStateException.
 */
package com.dralarel.module.car;

import android.view.View;

import butterknife.Unbinder;

/**
 * 功能: 解除视图绑定
 */
public class BrandListNewUnbinder<T extends ACT_BrandList_New> implements Unbinder {

    /**
     * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
     */
    private T target;
    View backView;
    View brandHeadView;

    protected BrandListNewUnbinder(final T activity) {
        this.target = activity;
    }

    @Override public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            clearViews(target);
            // Clearing target only after clearViews means a failure inside clearViews leaves
            // target set.
            target = null;
        }
    }

    /**
     * backView and brandHeadView must be assigned before unbind, because their listeners
     * are cleared here.
     */
    protected void clearViews(T activity){
        activity.lnl_empty = null;
        activity.drawer_brand_list = null;
        activity.rl_brand_series = null;
        activity.loading_series = null;
        activity.iv_loading_series = null;
        activity.lnl_empty_series = null;
        activity.ll_not_net_series = null;
        activity.tv_reload_series = null;
        activity.ll_series = null;
        activity.flSeries = null;
        activity.ivItemBrandSeriesHead = null;
        activity.tvItemBrandSeriesHead = null;
        // The listeners are removed, but backView and brandHeadView stay referenced by this
        // unbinder.
        backView.setOnClickListener(null);
        brandHeadView.setOnClickListener(null);
    }
}
