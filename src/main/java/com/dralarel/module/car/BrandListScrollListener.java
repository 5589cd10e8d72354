/*
 * Closes the right-hand series drawer of ACT_BrandList_New as soon as the user starts dragging the
 * brand list.
 */
package com.dralarel.module.car;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.dralarel.common.util.LogUtil;

/**
 * 功能: 品牌列表滑动监听，滑动时关闭车系侧拉
 */
class BrandListScrollListener extends RecyclerView.OnScrollListener {

    final ACT_BrandList_New brandListNewActivity;

    BrandListScrollListener(ACT_BrandList_New activity) {
        this.brandListNewActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // Only the dragging state triggers the close. Settling and idle states do not, so each
        // drag closes the drawer once.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            LogUtil.log("ym", "被拖拽");
            brandListNewActivity.drawer_brand_list.closeDrawer(Gravity.RIGHT);
        }
    }
}
