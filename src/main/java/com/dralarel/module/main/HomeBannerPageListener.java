/*
 * Moves the page indicator of FRA_Home to follow its banner pager whenever a new page is selected.
 * Scrolling and state changes are ignored.
 */
package com.dralarel.module.main;

import android.support.v4.view.ViewPager;

class HomeBannerPageListener implements ViewPager.OnPageChangeListener {

    final FRA_Home fragment;

    HomeBannerPageListener(final FRA_Home fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Uses the pager's current item, not position.
        fragment.pageIndicator.setCurrentItem(fragment.bannerPager.getCurrentItem());
    }
}
