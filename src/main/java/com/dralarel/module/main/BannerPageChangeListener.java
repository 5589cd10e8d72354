/*
 * Keeps the page indicator of FRA_Home_New on the same page as its ad pager. Only page selection
 * matters, and scrolling is ignored.
 */
package com.dralarel.module.main;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final FRA_Home_New home;

    BannerPageChangeListener(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's current item is read instead of position.
        home.mIndicator.setCurrentItem(home.ad_pager.getCurrentItem());
    }
}
