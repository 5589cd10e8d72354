/*
 * Scales a chosen avatar image to fit 480 by 480 in the background and saves it to a fixed cache
 * file. Back on the UI thread, it passes that file to ACT_MyInfoNew.uploadAvatar. The activity's
 * avatarBitmap and croppedFile fields carry the result between the two threads.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

import com.dralarel.common.util.ImageUtil;

class CompressPhotoTask extends AsyncTask<Integer, Integer, String> {
    final ACT_MyInfoNew activity;
    final String path;

    CompressPhotoTask(final ACT_MyInfoNew activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    protected String compressImage(final Integer... params) {
        activity.avatarBitmap = ImageUtil.scaleBitmap(path, 480f, 480f, 100);
        activity.croppedFile = ImageUtil.saveBitmap(ImageUtil.cacheDir + "/carspassd.jpg",
                activity.avatarBitmap);
        return "";
    }

    protected void onImageCompressed(final String result) {
        // The upload starts only once the file is written, because onPostExecute always follows
        // doInBackground.
        activity.uploadAvatar(activity.croppedFile);
    }

    @Override
    protected String doInBackground(final Integer... params) {
        return this.compressImage(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        this.onImageCompressed(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
