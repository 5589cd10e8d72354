/*
 * View click listener that dismisses one given Dialog, for close buttons and tap-to-close images
 * inside custom dialogs.
 */
package com.dralarel.common.util;

import android.app.Dialog;
import android.view.View;

/**
 * 点击视图关闭对话框
 */
class DismissViewListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissViewListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
