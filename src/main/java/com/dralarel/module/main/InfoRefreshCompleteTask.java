/*
 * Ends the pull-to-refresh indicator by calling onRefreshComplete on ACT_Info's listView when run.
 */
package com.dralarel.module.main;

class InfoRefreshCompleteTask implements Runnable {

    final ACT_Info activity;

    InfoRefreshCompleteTask(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
