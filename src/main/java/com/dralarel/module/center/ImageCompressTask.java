/*
 * Background task for ACT_AuthenticationSelf. Off the UI thread it scales the chosen image, stores
 * the result as the activity's back bitmap and saves it to a fixed cache file. On the UI thread it
 * then shows that bitmap, shows the front bitmap if there is one, and refreshes the submit state.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

import com.dralarel.common.util.ImageUtil;

/**
 * 压缩图片
 */
class ImageCompressTask extends AsyncTask<Integer, Object, String> {

    final ACT_AuthenticationSelf activity;
    final String imagePath;

    ImageCompressTask(ACT_AuthenticationSelf activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // 压缩图片：限制宽高至800*800
        activity.backBitmap = ImageUtil.scaleBitmap(imagePath, 800.0F, 800.0F, 150);
        // The file path is the same on every run, so each new back photo is written to the same
        // cache file.
        activity.backPhotoFile = ImageUtil.saveBitmap(
                ImageUtil.cacheDir + "/carspassb.jpg", activity.backBitmap);
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        activity.backImage.setImageBitmap(activity.backBitmap);
        if (activity.frontBitmap != null)
            activity.frontImage.setImageBitmap(activity.frontBitmap);
        // This runs only after the back bitmap, and the front bitmap if present, have been set on
        // their image views.
        activity.updateSubmitState();
    }

    @Override
    protected void onPreExecute() {
    }
}
