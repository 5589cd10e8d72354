/*
 * Connects WaveSideBarView to the brand RecyclerView. Each letter the side bar reports is looked
 * up through the adapter's section index, and the list jumps there without animation.
 */
package com.dralarel.module.car;

import android.support.v7.widget.LinearLayoutManager;

import com.dralarel.common.view.connect.WaveSideBarView;

/**
 * Scrolls the brand list to the first brand whose acronym starts with the touched letter.
 */
class BrandListNewLetterChangeListener implements WaveSideBarView.OnTouchLetterChangeListener {

    final BrandLoadTask owner;

    BrandListNewLetterChangeListener(BrandLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLetterChange(String letter) {
        // 该字母首次出现的位置
        int position = owner.activity.brandAdapter.getPositionForSection(letter.charAt(0));
        // -1 means no brand starts with this letter, so the list stays where it is.
        if (position != -1) {
            // The cast requires the list to use a LinearLayoutManager or a subclass of it; any
            // other manager throws ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) owner.activity.recyclerView.getLayoutManager();
            // Offset 0 puts the matching row at the top.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
