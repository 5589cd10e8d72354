/*
 * Dialog button listener that only dismisses the dialog it belongs to, used for cancel and
 * acknowledge buttons.
 */
package com.dralarel.common.util;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
