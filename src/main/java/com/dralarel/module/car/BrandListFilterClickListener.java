package com.dralarel.module.car;

import android.view.View;

/**
 * 功能: 点击后按给定文本加载车系
 */
class BrandListFilterClickListener implements View.OnClickListener {

    final ACT_BrandList_New brandListNewActivity;
    /**
     * Fixed at construction, so every click loads series with this same text.
     */
    final String filterText;

    BrandListFilterClickListener(ACT_BrandList_New activity,String text) {
        this.brandListNewActivity = activity;
        this.filterText = text;
    }

    @Override
    public void onClick(View view) {
        brandListNewActivity.loadSeries(filterText);
    }
}
