/*
 * Keeps ACT_CardDetail's indicator and its "current/total" counter in step with the banner pager;
 * only onPageSelected does any work.
 */
package com.dralarel.module.car;

import android.support.v4.view.ViewPager;

public class CardDetailPageListener implements ViewPager.OnPageChangeListener {
    final ACT_CardDetail host;

    public CardDetailPageListener(ACT_CardDetail detail) {
        this.host = detail;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.host.bannerIndicator.setCurrentItem(this.host.bannerPager.getCurrentItem());
        // Uses (current item + 1) mod the banner count, with 0 mapped to the count, so the result
        // stays within 1..n even when the pager index goes past n. With 3 banners, item 2 gives
        // 3/3 and item 4 gives 2/3.
        int page = (this.host.bannerPager.getCurrentItem() + 1) % this.host.bannerList.size() == 0?this.host.bannerList.size():(this.host.bannerPager.getCurrentItem() + 1) % this.host.bannerList.size();
        this.host.pageCounter.setText(page + "/" + this.host.bannerList.size());
    }
}
