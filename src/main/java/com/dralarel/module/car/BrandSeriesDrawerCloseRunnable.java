/*
 * Closes the right-hand series drawer when run. It reaches the activity through the click listener
 * that posted it with a 500 ms delay.
 */
package com.dralarel.module.car;

import android.view.Gravity;

/**
 * 功能: 关闭车系侧拉
 */
class BrandSeriesDrawerCloseRunnable implements Runnable {

    final BrandSeriesChildClickListener brandSeriesClickListener;

    BrandSeriesDrawerCloseRunnable(BrandSeriesChildClickListener listener) {
        this.brandSeriesClickListener = listener;
    }

    @Override
    public void run() {
        brandSeriesClickListener.brandListNewActivity.drawer_brand_list.closeDrawer(Gravity.RIGHT);
    }
}
