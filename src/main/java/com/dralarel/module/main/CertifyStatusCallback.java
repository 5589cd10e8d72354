/*
 * Handles the reply to a request for the user's certification status and avatar on an FRA_MyNew
 * screen, writing the results straight into that fragment's fields and views. Each of the three
 * outcomes dismisses the fragment's loading dialog, so the dialog is closed whatever the reply.
 * API errors with code 1018 or 1019 also blank the stored user fields and restart at the login
 * screen.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * 获取验证的状态，标记：0为未认证，1为审核中，2为未通过，3为已认证
 */
class CertifyStatusCallback extends JsonResponseHandler {

	/**
	 * Fragment whose dialog, preferences, status text and avatar view this callback updates; it is
	 * set once in the constructor.
	 */
	final FRA_MyNew fragment;

	CertifyStatusCallback(FRA_MyNew fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int code, String errMsg, String jsonData) {

		fragment.loadingDialog.dismiss();
		DialogHelper.showToast(fragment.activity, errMsg);

		if (code == 1018 || code == 1019) {

			// 清除用户数据并跳转到登录界面
			fragment.prefs.putString("access_token", "");
			fragment.prefs.putString("buyer_mobile", "");
			fragment.prefs.putString("buyer_name", "");
			fragment.prefs.putString("company", "");
			fragment.prefs.putString("city", "");
			fragment.prefs.putString("buyer_name_order", "");
			fragment.prefs.putString("buyer_mobile_order", "");
			fragment.prefs.putString("address_order", "");

			Intent intent = new Intent();
			intent.setClass(fragment.activity, ACT_LoginNew.class);
			fragment.startActivity(intent);
			AppManager.getInstance().finishAllActivities();

		}
	}

	@Override
	public void onData(String data) {

		JSONObject jsonObject = JSON.parseObject(data);

		if (jsonObject != null) {

			// Stays empty for any status outside 0 to 3, so such a value blanks the status text
			// rather than leaving the previous one.
			String status = "";
			fragment.certifyStatus = jsonObject.getInteger("certify_status");

			switch (fragment.certifyStatus) {

			case 0:
				status = "未认证";
				break;
			case 1:
				status = "审核中";
				break;
			case 2:
				status = "未通过";
				break;
			case 3:
				status = "已认证";
				break;
			}

			fragment.authStatusText.setText(status);
			// Loads the head_img value into the avatar view, passing the default large avatar
			// drawable along with it.
			fragment.imageLoader.displayImage(fragment.avatarImage, jsonObject.getString("head_img"), R.drawable.ic_default_avater_large, 180);
		}

		// Dismissed outside the null check so the dialog also closes when the body does not parse
		// to an object.
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onHttpFailure(String errMsg) {

		fragment.loadingDialog.dismiss();
	}
}
