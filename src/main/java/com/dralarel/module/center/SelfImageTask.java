/*
 * Scales a picked front ID image in the background, saves it to a fixed cache file, and keeps the
 * results in the activity's frontBitmap and frontPhotoFile fields. Once it finishes, the UI thread
 * shows the front image, redraws any existing back bitmap and refreshes the submit state.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

import com.dralarel.common.util.ImageUtil;

class SelfImageTask extends AsyncTask<Integer, Integer, String> {
    final ACT_AuthenticationSelf activity;
    final String path;

    SelfImageTask(final ACT_AuthenticationSelf activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    protected String compressImage(final Integer... params) {
        // The image is fitted within 800 by 800, with 150 passed as ImageUtil's third argument,
        // and each run overwrites the same cache file.
        activity.frontBitmap = ImageUtil.scaleBitmap(path, 800f, 800f, 150);
        activity.frontPhotoFile = ImageUtil.saveBitmap(ImageUtil.cacheDir + "/carspassa.jpg",
                activity.frontBitmap);
        return "";
    }

    protected void onSelfImageReady(final String result) {
        activity.frontImage.setImageBitmap(activity.frontBitmap);
        // A null backBitmap leaves the back image view as it was.
        if (activity.backBitmap != null) {
            activity.backImage.setImageBitmap(activity.backBitmap);
        }
        activity.updateSubmitState();
    }

    @Override
    protected String doInBackground(final Integer... params) {
        return this.compressImage(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        this.onSelfImageReady(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
