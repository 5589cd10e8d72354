/*
 * Scrolls the brand list so the first brand under the letter touched on the side bar sits at the
 * top.
 */
package com.dralarel.module.car;

import android.support.v7.widget.LinearLayoutManager;

import com.dralarel.common.view.connect.WaveSideBarView;

/**
 *  功能: 侧滑实现驻点功能
 */
class BrandLetterChangeListener implements WaveSideBarView.OnTouchLetterChangeListener {

    final ACT_BrandList brandListActivity;

    BrandLetterChangeListener(ACT_BrandList activity) {
        this.brandListActivity = activity;
    }

    @Override
    public void onLetterChange(String letter) {
        // Only the first character of the letter is used. A result of -1 counts as no match and
        // leaves the list where it is.
        int position = brandListActivity.brandAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            ((LinearLayoutManager) brandListActivity.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
