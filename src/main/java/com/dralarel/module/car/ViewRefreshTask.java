/*
 * Asks the brand sidebar to redraw from a background thread; postInvalidate queues the redraw for
 * the UI thread.
 */
package com.dralarel.module.car;

import android.os.AsyncTask;

/**
 * 视图刷新异步任务
 */
class ViewRefreshTask extends AsyncTask<String, Void, String> {

    final ACT_BrandList_New activity;

    ViewRefreshTask(ACT_BrandList_New activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        activity.sideBar.postInvalidate();
        return null;
    }
}
