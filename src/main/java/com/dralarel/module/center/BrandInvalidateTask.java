/*
 * Asks sideBar to redraw from the task's background thread; postInvalidate is the View call meant
 * for use off the UI thread.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

class BrandInvalidateTask extends AsyncTask<String, Integer, String> {

    final ACT_MainBrand activity;

    BrandInvalidateTask(ACT_MainBrand activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        activity.sideBar.postInvalidate();
        return null;
    }
}
