/*
 * Closes the right-hand series drawer of ACT_BrandList_New when run. As a Runnable, the close can
 * be posted to run later.
 */
package com.dralarel.module.car;

import android.view.Gravity;

/**
 * 功能: 关闭车系侧拉
 */
class BrandListDrawerCloseRunnable implements Runnable {

    final ACT_BrandList_New brandListNewActivity;

    BrandListDrawerCloseRunnable(ACT_BrandList_New activity) {
        this.brandListNewActivity = activity;
    }

    @Override
    public void run() {
        brandListNewActivity.drawer_brand_list.closeDrawer(Gravity.RIGHT);
    }
}
