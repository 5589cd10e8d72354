/*
 * Entry screen: enters immersive mode and starts a GuideCountDownTimer (2000 ms total, 1000 ms
 * ticks) that holds this activity.
 */
package com.dralarel.module.login;

import android.content.Intent;
import android.view.KeyEvent;

import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.StatusBarUtil;

/**
 * Title: ACT_Guide <br>
 * Description: 程序入口页面<br>
 */

public class ACT_Guide extends ACT {


    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    protected void initData() {
        super.initData();
        // This flag means an existing task was brought forward, so this copy finishes without
        // starting the timer.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        StatusBarUtil.setImmersiveMode(activity);
        new GuideCountDownTimer(this, 2000L, 1000L).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching super; every other key goes to super.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }
}
