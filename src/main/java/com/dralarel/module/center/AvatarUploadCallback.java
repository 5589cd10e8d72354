/*
 * Handles the server reply to an avatar upload for ACT_MyInfoNew, reading and writing that
 * activity's loadingDialog, prefs, imageLoader and avatarImage fields directly. A successful reply
 * carries the new image address under head_img, and it is shown at once. An API error toasts the
 * message. For the session-ending codes it also wipes the cached account keys in prefs and opens
 * ACT_LoginNew. A transport failure only closes loadingDialog and shows no toast.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class AvatarUploadCallback extends JsonResponseHandler {
    final ACT_MyInfoNew activity;

    AvatarUploadCallback(ACT_MyInfoNew activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, error);

        // these codes end the session: clear the cached user data and return to login
        if (errno == 1018 || errno == 1019) {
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
            activity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(String rawData) {
        // rawData must be a JSON object; head_img is read from it and loaded into avatarImage,
        // with ic_avatar_default as the placeholder.
        JSONObject jo = JSON.parseObject(rawData);

        activity.imageLoader.displayImage(activity.avatarImage, jo.getString("head_img"), R.drawable.ic_avatar_default,
                180);

        activity.loadingDialog.dismiss();

        DialogHelper.showToast(activity.activity, "上传成功");
    }

    @Override
    public void onHttpFailure(String error) {
        activity.loadingDialog.dismiss();
    }
}
