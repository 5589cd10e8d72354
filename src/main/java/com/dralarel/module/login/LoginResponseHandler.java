/*
 * Handles the reply to ACT_Login's login request. It follows the same success flow as
 * LoginNewResponseHandler (store token and mobile, set the push alias, report the sign-in, route
 * to verification or main) but shows no success toast. Every outcome dismisses the loading dialog,
 * re-enables loginView and dequeues pendingRequests.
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

class LoginResponseHandler extends JsonResponseHandler {

    final ACT_Login login;

    LoginResponseHandler(ACT_Login login) {
        this.login = login;
    }

    @Override
    public void onData(String response) {
        login.loadingDialog.dismiss();
        login.loginView.setClickable(true);
        JSONObject jsonObject = JSON.parseObject(response);
        login.prefs.putString("access_token", jsonObject.getString("access_token"));
        login.prefs.putString("buyer_mobile", jsonObject.getString("buyer_mobile"));

        // The alias is the MD5 of the token plus a fixed suffix, so a new token gives a new alias.
        String alias = CryptoUtil.md5(jsonObject.getString("access_token") + "ALIAS_SALT");
        LogUtil.log("ym", "极光别名:" + alias);
        JPushManager jPushManager = new JPushManager(login);
        jPushManager.setAliasAndTags(alias, null);

        MobclickAgent.onProfileSignIn(jsonObject.getString("buyer_mobile"));
        //跳转认证页
        Intent intent = new Intent();
        // TextUtils.equals treats a missing isnew (null) as unequal to "1", so such a reply goes
        // to ACT_Main.
        if (TextUtils.equals(jsonObject.getString("isnew"), "1")) {
            intent.putExtra("type", -1);
            intent.setClass(login.activity, ACT_AuthenticationSelf.class);
        } else {
            intent.setClass(login.activity, ACT_Main.class);
        }
        login.startActivity(intent);
        AppManager.getInstance().finishTopActivity();
        login.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        login.loadingDialog.dismiss();
        login.loginView.setClickable(true);
        // For codes 1102 to 1104 the status screen opens and both the password and captcha fields
        // are cleared. Any other code only shows statusText as a toast.
        if (errCode == 1102 || errCode == 1103 || errCode == 1104) {
            //跳转认证未有结果页
            Intent intent = new Intent();
            intent.putExtra("code", errCode);
            intent.setClass(login.activity, ACT_LoginStatus.class);
            login.startActivity(intent);
            login.passwordEdit.setText("");
            login.captchaEdit.setText("");
        } else {
            DialogHelper.showToast(login.activity, statusText);
        }
        // The captcha image is reloaded after any API error, whichever branch ran. Transport
        // failures below do not reload it.
        login.refreshCaptcha();
        login.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String message) {
        login.loadingDialog.dismiss();
        login.loginView.setClickable(true);
        login.pendingRequests.dequeue();
    }
}
