/*
 * Closes the dialog it is attached to when its button is pressed, and changes nothing else on the
 * FRA_MyNew screen.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

/**
 * 取消按钮
 */
class MyNewCancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final FRA_MyNew fragment;

	MyNewCancelDialogListener(FRA_MyNew fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
