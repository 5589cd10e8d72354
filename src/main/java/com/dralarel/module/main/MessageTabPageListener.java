/*
 * Logs a Umeng analytics event through MobclickAgent, with ACT_Message as the context, each time a
 * page of its ViewPager is selected. The callbacks for scroll progress and scroll state are left
 * empty.
 */
package com.dralarel.module.main;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class MessageTabPageListener implements ViewPager.OnPageChangeListener {

    final ACT_Message activity;

    MessageTabPageListener(final ACT_Message activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int index) {
        // Logs one analytics event per selected tab. Indices 0 to 2 follow the category order in
        // MessageClearCallback, and other indices log nothing.
        switch (index) {
            case 0:
                MobclickAgent.onEvent(activity, "Bargain_Msg_Click");
                break;
            case 1:
                MobclickAgent.onEvent(activity, "Order_Msg_Click");
                break;
            case 2:
                MobclickAgent.onEvent(activity, "Notification_Msg_Click");
                break;
            default:
                break;
        }
    }
}
