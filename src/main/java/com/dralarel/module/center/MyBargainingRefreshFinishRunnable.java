/*
 * When run, ends any running pull-to-refresh on ACT_MyBargaining's listView through
 * onRefreshComplete.
 */
package com.dralarel.module.center;

class MyBargainingRefreshFinishRunnable implements Runnable {
    final ACT_MyBargaining activity;

    MyBargainingRefreshFinishRunnable(ACT_MyBargaining activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
