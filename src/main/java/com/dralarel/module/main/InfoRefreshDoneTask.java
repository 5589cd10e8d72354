/*
 * Runnable that stops ACT_Info's pull-to-refresh animation through listView.onRefreshComplete when
 * executed.
 */
package com.dralarel.module.main;

class InfoRefreshDoneTask implements Runnable {

    final ACT_Info activity;

    InfoRefreshDoneTask(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
