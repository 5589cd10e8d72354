/*
 * Binds the views of ACT_BrandList_New by id and attaches its two click handlers. bind looks up
 * each required view in source, casts it to the field's type and writes it straight into the
 * target, so those fields in ACT_BrandList_New must stay non-private and keep these types. It then
 * finds the back button and the ll_not_brand view, stores both on the unbinder returned from
 * createUnbinder, and gives each one a listener. Going by their descriptions, both route to
 * onViewClicked.
 */
package com.dralarel.module.car;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dralarel.R;
import com.dralarel.common.view.CustomDrawerLayout;

public class ACT_BrandList_New$$ViewBinder<T extends ACT_BrandList_New> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BrandListNewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is missing from source, and the quoted field name
        // appears in that error. A layout without any of these ids therefore fails at bind time
        // rather than later.
        target.lnl_empty = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_empty, "field 'lnl_empty'"), R.id.lnl_empty, "field 'lnl_empty'");
        target.drawer_brand_list = (CustomDrawerLayout) finder.castView(finder.findRequiredView(source, R.id.drawer_brand_list, "field 'drawer_brand_list'"), R.id.drawer_brand_list, "field 'drawer_brand_list'");
        target.rl_brand_series = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rl_brand_series, "field 'rl_brand_series'"), R.id.rl_brand_series, "field 'rl_brand_series'");
        target.loading_series = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.loading_series, "field 'loading_series'"), R.id.loading_series, "field 'loading_series'");
        target.iv_loading_series = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_loading_series, "field 'iv_loading_series'"), R.id.iv_loading_series, "field 'iv_loading_series'");
        target.lnl_empty_series = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_empty_series, "field 'lnl_empty_series'"), R.id.lnl_empty_series, "field 'lnl_empty_series'");
        target.ll_not_net_series = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_not_net_series, "field 'll_not_net_series'"), R.id.ll_not_net_series, "field 'll_not_net_series'");
        target.tv_reload_series = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_reload_series, "field 'tv_reload_series'"), R.id.tv_reload_series, "field 'tv_reload_series'");
        target.ll_series = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_series, "field 'll_series'"), R.id.ll_series, "field 'll_series'");
        target.flSeries = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.flSeries, "field 'flSeries'"), R.id.flSeries, "field 'flSeries'");
        target.ivItemBrandSeriesHead = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivItemBrandSeriesHead, "field 'ivItemBrandSeriesHead'"), R.id.ivItemBrandSeriesHead, "field 'ivItemBrandSeriesHead'");
        target.tvItemBrandSeriesHead = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvItemBrandSeriesHead, "field 'tvItemBrandSeriesHead'"), R.id.tvItemBrandSeriesHead, "field 'tvItemBrandSeriesHead'");
        View view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        // The same local view variable is reused for the second lookup, so each view is stored on
        // the unbinder before the variable is replaced.
        unbinder.backView = view;
        view.setOnClickListener(new BrandListBackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.ll_not_brand, "method 'onViewClicked'");
        unbinder.brandHeadView = view;
        view.setOnClickListener(new BrandListBrandHeadClickListener(this, target));
        return unbinder;
    }

    /**
     * This method is protected so that a subclass binder can supply its own unbinder; bind uses
     * whatever it returns.
     */
    protected BrandListNewUnbinder<T> createUnbinder(T target) {
        return new BrandListNewUnbinder<>(target);
    }
}
