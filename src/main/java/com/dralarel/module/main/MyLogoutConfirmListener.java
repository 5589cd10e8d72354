/*
 * Logs the user out from an FRA_My screen when the confirm button of a dialog is pressed. It
 * blanks the same eight stored user fields that the API error handlers clear and resets the push
 * alias and tags through JPushManager. It also ends the MobclickAgent profile and records a logout
 * event. Finally it opens the login screen and finishes every activity tracked by AppManager.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralarel.common.util.AppManager;
import com.dralarel.module.JPushManager;
import com.dralarel.module.login.ACT_LoginNew;
import com.umeng.analytics.MobclickAgent;

/**
 * 确定按钮 => 清除用户数据
 */
class MyLogoutConfirmListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Supplies the preferences, activity context and startActivity used during logout.
	 */
	final FRA_My fragment;

	MyLogoutConfirmListener(FRA_My fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 清除用户缓存
		fragment.prefs.putString("access_token", "");
		fragment.prefs.putString("buyer_mobile", "");
		fragment.prefs.putString("buyer_name", "");
		fragment.prefs.putString("company", "");
		fragment.prefs.putString("city", "");
		fragment.prefs.putString("buyer_name_order", "");
		fragment.prefs.putString("buyer_mobile_order", "");
		fragment.prefs.putString("address_order", "");

		// 重置推送别名和标签
		JPushManager jPushManager = new JPushManager(fragment.activity);
		jPushManager.setAliasAndTags("car_pass", null);

		// 退出登录时，取消用户统计测量
		MobclickAgent.onProfileSignOff();
		MobclickAgent.onEvent(fragment.activity, "User_Logout_Click");

		// 退出成功后，直接跳转到登录界面
		Intent intent = new Intent();
		intent.setClass(fragment.activity, ACT_LoginNew.class);
		fragment.startActivity(intent);
		AppManager.getInstance().finishAllActivities();
	}
}
