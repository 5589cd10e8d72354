/*
 * Scrolls the home page's inner ScrollView by the height change a StretchTextView reports, so a
 * value of 120 scrolls 120 pixels further down and -120 scrolls back up.
 */
package com.dralarel.module.main;

import com.dralarel.common.view.stretch.StretchTextView;

class HomeScrollHeightListener implements StretchTextView.OnScrollHeightChangeListener {

    final FRA_Home_New home;

    HomeScrollHeightListener(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onScrollHeightChange(int value) {
        home.sv_home.getRefreshableView().scrollBy(0, value);
    }
}
