/*
 * Second step of captcha loading: takes the image bytes that CaptchaUrlHandler asked for, decodes
 * them into a bitmap, and stores and shows it on the login screen reached through that handler.
 */
package com.dralarel.module.login;

import android.graphics.BitmapFactory;

import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Only responses whose content type matches mimeTypes reach onSuccess. Others go to the empty
 * onFailure, so the image stays unchanged.
 */
class CaptchaImageHandler extends BinaryHttpResponseHandler {
    /**
     * Route back to the login screen, which owns captchaBitmap and captchaImage.
     */
    final CaptchaUrlHandler parentHandler;

    CaptchaImageHandler(CaptchaUrlHandler parentHandler, String[] mimeTypes) {
        super(mimeTypes);
        this.parentHandler = parentHandler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // decodeByteArray returns null for bytes it cannot decode, which clears the image view.
        parentHandler.login.captchaBitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        // The same bitmap is kept in the field and set on the view, so both agree after each
        // success.
        parentHandler.login.captchaImage.setImageBitmap(parentHandler.login.captchaBitmap);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

    }
}
