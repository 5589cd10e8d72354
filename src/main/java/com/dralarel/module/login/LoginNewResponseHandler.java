/*
 * Handles the server reply to ACT_LoginNew's login request. On success it stores the token and
 * mobile, sets a push alias, reports the sign-in to Umeng and routes to verification or the main
 * screen. Errors either open a status screen or show a toast. Every outcome dismisses the loading
 * dialog, makes the login button clickable again and dequeues pendingRequests.
 */
package com.dralarel.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.LogUtil;
import com.dralarel.module.JPushManager;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.main.ACT_Main;
import com.umeng.analytics.MobclickAgent;

class LoginNewResponseHandler extends JsonResponseHandler {

    final ACT_LoginNew activity;

    LoginNewResponseHandler(ACT_LoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        activity.loginButton.setClickable(true);
        JSONObject jsonObject = JSON.parseObject(response);
        activity.prefs.putString("access_token", jsonObject.getString("access_token"));
        activity.prefs.putString("buyer_mobile", jsonObject.getString("buyer_mobile"));

        // The push alias is the MD5 of the access token plus a fixed suffix, so each new token
        // gives a new alias.
        String alias = CryptoUtil.md5(jsonObject.getString("access_token") + "ALIAS_SALT");
        LogUtil.log("ym", "极光别名:" + alias);
        JPushManager jPushManager = new JPushManager(activity);
        jPushManager.setAliasAndTags(alias, null);

        MobclickAgent.onProfileSignIn(jsonObject.getString("buyer_mobile"));
        //跳转认证页
        Intent intent = new Intent();
        // An isnew value of "1" marks a newly registered account, which goes to
        // ACT_AuthenticationSelf with type -1. A missing value (null) or any other value, such as
        // "0", goes to ACT_Main.
        if (TextUtils.equals(jsonObject.getString("isnew"), "1")) {
            intent.putExtra("type", -1);
            intent.setClass(activity.activity, ACT_AuthenticationSelf.class);
            DialogHelper.showToast(activity.activity, "已注册，登录成功");
        } else {
            intent.setClass(activity.activity, ACT_Main.class);
            DialogHelper.showToast(activity.activity, "登录成功");
        }
        activity.startActivity(intent);
        AppManager.getInstance().finishTopActivity();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        activity.loadingDialog.dismiss();
        activity.loginButton.setClickable(true);
        // Codes 1102, 1103 and 1104 open ACT_LoginStatus with the code as an extra instead of
        // showing a toast. They also clear the entered code so a fresh one must be typed.
        if (errCode == 1102 || errCode == 1103 || errCode == 1104) {
            //跳转认证未有结果页
            Intent intent = new Intent();
            intent.putExtra("code", errCode);
            intent.setClass(activity.activity, ACT_LoginStatus.class);
            activity.startActivity(intent);
            activity.codeEdit.setText("");
        } else {
            DialogHelper.showToast(activity.activity, statusText);
        }
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String message) {
        // A transport failure shows no message; only the screen state is reset so the user can
        // retry.
        activity.loadingDialog.dismiss();
        activity.loginButton.setClickable(true);
        activity.pendingRequests.dequeue();
    }
}
