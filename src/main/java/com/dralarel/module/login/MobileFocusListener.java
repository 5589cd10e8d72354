/*
 * Logs the Umeng event "Enter_Mobile_Number_Begin" each time the watched view gains focus in
 * ACT_LoginNew. Losing focus records nothing.
 */
package com.dralarel.module.login;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MobileFocusListener implements View.OnFocusChangeListener {

    final ACT_LoginNew activity;

    MobileFocusListener(ACT_LoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MobclickAgent.onEvent(activity.activity, "Enter_Mobile_Number_Begin");
        }
    }
}
