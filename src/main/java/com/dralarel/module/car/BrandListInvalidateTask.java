/*
 * Asks for a redraw of the brand list's side letter bar from the task's background thread.
 * postInvalidate is used because invalidate may only be called on the UI thread.
 */
package com.dralarel.module.car;

import android.os.AsyncTask;

/**
 * 功能: 请求重绘侧边字母栏
 */

class BrandListInvalidateTask extends AsyncTask<String, Integer, String> {

    final ACT_BrandList brandListActivity;

    BrandListInvalidateTask(ACT_BrandList activity) {
        this.brandListActivity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        brandListActivity.sideBar.postInvalidate();
        return null;
    }

}
