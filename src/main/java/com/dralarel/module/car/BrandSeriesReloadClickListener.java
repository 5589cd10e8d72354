/*
 * Click listener that retries the series request: every click calls loadSeries on the activity
 * with the brand id captured when the listener was built.
 */
package com.dralarel.module.car;

import android.view.View;

/**
 * 功能: 点击后按给定品牌重新加载车系
 */
class BrandSeriesReloadClickListener implements View.OnClickListener {

    final ACT_BrandList_New brandListNewActivity;
    /**
     * Fixed at construction, so every click loads series for this same brand.
     */
    final String brandId;

    BrandSeriesReloadClickListener(ACT_BrandList_New activity,String brandId) {
        this.brandListNewActivity = activity;
        this.brandId = brandId;
    }

    @Override
    public void onClick(View view) {
        brandListNewActivity.loadSeries(brandId);
    }
}
