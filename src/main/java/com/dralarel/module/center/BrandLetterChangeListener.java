/*
 * Scrolls the brand list so that the first brand under the touched side-bar letter sits at the
 * top, using the letter's first character as the section key. A position of -1 leaves the list
 * where it is.
 */
package com.dralarel.module.center;

import android.support.v7.widget.LinearLayoutManager;

import com.dralarel.common.view.connect.WaveSideBarView;

class BrandLetterChangeListener implements WaveSideBarView.OnTouchLetterChangeListener {
    final BrandAdapterTask task;

    BrandLetterChangeListener(BrandAdapterTask task) {
        this.task = task;
    }

    @Override
    public void onLetterChange(String letter) {
        int position = task.activity.brandAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            ((LinearLayoutManager) task.activity.rvBrandList.getLayoutManager()).scrollToPositionWithOffset(position,
                    0);
        }
    }
}
