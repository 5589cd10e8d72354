/*
 * TimerTask that sets ACT_Main's backPressCount back to zero when the timer fires.
 */
package com.dralarel.module.main;

import java.util.TimerTask;

class MainCounterResetTask extends TimerTask {

    final ACT_Main activity;

    MainCounterResetTask(final ACT_Main activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
