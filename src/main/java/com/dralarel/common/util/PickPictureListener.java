/*
 * One class serves both buttons of the picture chooser. fromCamera selects camera (request 2001)
 * or album (2000), and the dialog is dismissed before the picker starts.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 选择图片对话框的相册、拍照按钮
 */
class PickPictureListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final boolean fromCamera;

	PickPictureListener(Activity activity, boolean fromCamera) {
		this.activity = activity;
		this.fromCamera = fromCamera;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DialogHelper.pickPicture(activity, fromCamera);
	}
}
