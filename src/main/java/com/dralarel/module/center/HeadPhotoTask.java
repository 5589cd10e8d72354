/*
 * Starts avatar cropping from a background task. doInBackground passes ACT_MyInfoNew.cropAvatar a
 * file URI for a fixed file in external storage, with a size of 480 by 480. The post-execute step
 * does nothing.
 */
package com.dralarel.module.center;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

class HeadPhotoTask extends AsyncTask<Integer, Integer, String> {
    final ACT_MyInfoNew activity;

    HeadPhotoTask(final ACT_MyInfoNew activity) {
        this.activity = activity;
    }

    protected String loadHeadPhoto(final Integer... params) {
        // Uri.fromFile produces a file-scheme URI built from the external storage directory plus
        // the fixed file name.
        activity
                .cropAvatar(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dralarelHead.jpg")),
                        480, 480);
        return "";
    }

    protected void onHeadSaved(final String result) {
    }

    @Override
    protected String doInBackground(final Integer... params) {
        return this.loadHeadPhoto(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        this.onHeadSaved(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
