/*
 * Stops the pull-to-refresh indicator by calling onRefreshComplete on the bargaining list when
 * run.
 */
package com.dralarel.module.center;

class MyBargainingRefreshCompleteRunnable implements Runnable {
    final ACT_MyBargaining activity;

    MyBargainingRefreshCompleteRunnable(ACT_MyBargaining activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
