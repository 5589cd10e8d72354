/*
 * The 去设置 button of the notification prompt. It dismisses the prompt first, then opens the app's
 * notification settings through DialogHelper.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 去设置：关闭提示并打开通知设置
 */
class NotificationSettingListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NotificationSettingListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DialogHelper.openNotificationSettings(activity);
	}
}
