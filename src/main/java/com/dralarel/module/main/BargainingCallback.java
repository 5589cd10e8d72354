/*
 * Handles the server reply to a bargaining submission made from ACT_HomeBargaining, reading and
 * changing that activity's loading dialog, submit button, tip views and prefs. Every outcome
 * dismisses the loading dialog and makes the submit button clickable again, so the user can always
 * submit again after a reply or failure. API errors fall into three groups: reset the stored
 * session and go to login, close this screen, or show the message inline. On success the returned
 * id goes to a one-button dialog through BargainResultConfirmListener.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class BargainingCallback extends JsonResponseHandler {
	final ACT_HomeBargaining activity;

	BargainingCallback(final ACT_HomeBargaining activity) {
		this.activity = activity;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		activity.loadingDialog.dismiss();
		activity.submitButton.setClickable(true);
		// Codes 1018 and 1019 set eight stored keys to "" instead of removing them. The code then
		// starts ACT_LoginNew before AppManager finishes every tracked activity.
		if (errorCode == 1018 || errorCode == 1019) {
			DialogHelper.showToast(activity.activity, errorMessage);
			activity.prefs.putString("access_token", "");
			activity.prefs.putString("buyer_mobile", "");
			activity.prefs.putString("buyer_name", "");
			activity.prefs.putString("company", "");
			activity.prefs.putString("city", "");
			activity.prefs.putString("buyer_name_order", "");
			activity.prefs.putString("buyer_mobile_order", "");
			activity.prefs.putString("address_order", "");
			Intent intent = new Intent();
			intent.setClass(activity.activity, ACT_LoginNew.class);
			activity.activity.startActivity(intent);
			AppManager.getInstance().finishAllActivities();
		} else if (errorCode == 1311 || errorCode == 1313
				|| errorCode == 1323 || errorCode == 1309) {
			DialogHelper.showToast(activity.activity, errorMessage);
			AppManager.getInstance().finishActivity(activity.activity);
		} else {
			activity.tipLayout.setVisibility(View.VISIBLE);
			activity.tipText.setText(errorMessage);
		}
	}

	@Override
	public void onData(String dataJson) {
		activity.submitButton.setClickable(true);
		// The "id" field is read here so the dialog's confirm listener can receive it.
		JSONObject jsonObject = JSON.parseObject(dataJson);
		String id = jsonObject.getString("id");
		activity.loadingDialog.dismiss();
		DialogHelper.showOneButtonDialog(activity.activity, "",
				"我们会尽快反馈议价结果，可在“我的—我的议价”中查询结果", "确定",
				new BargainResultConfirmListener(this, id));
	}

	@Override
	public void onHttpFailure(String msg) {
		activity.submitButton.setClickable(true);
		activity.loadingDialog.dismiss();
	}
}
