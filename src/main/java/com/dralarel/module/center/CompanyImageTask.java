/*
 * Scales a picked license image off the main thread, writes it to the cache, then shows it and
 * refreshes the submit state. doInBackground stores its results in the activity's licenseBitmap
 * and licenseFile fields, and onPostExecute reads them on the UI thread. Those two fields are
 * therefore the hand-off between the threads.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

import com.dralarel.common.util.ImageUtil;

class CompanyImageTask extends AsyncTask<Integer, Integer, String> {
    final ACT_AuthenticationCompany activity;
    final String path;

    CompanyImageTask(final ACT_AuthenticationCompany activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    protected String compressImage(final Integer... params) {
        // The image is fitted within 800 by 800, with 200 passed as ImageUtil's third argument,
        // and saved under a fixed cache file name that each run overwrites.
        activity.licenseBitmap = ImageUtil.scaleBitmap(path, 800f, 800f, 200);
        activity.licenseFile = ImageUtil.saveBitmap(ImageUtil.cacheDir + "/carspassc.jpg",
                activity.licenseBitmap);
        return "";
    }

    protected void onCompanyImageReady(final String result) {
        activity.licenseImage.setImageBitmap(activity.licenseBitmap);
        activity.updateSubmitState();
    }

    @Override
    protected String doInBackground(final Integer... params) {
        return this.compressImage(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        this.onCompanyImageReady(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
