/*
 * Fills ACT_MyInfoNew from the profile reply. certify_status 3 makes addressLayout clickable and
 * shows each non-empty profile field. Any other status shows 未认证 in gray for name, company,
 * address and brands, keeps the phone number and hides the address arrow. The avatar from head_img
 * is loaded in both cases, and a reply that parses to null falls back to the mobile number cached
 * in prefs. Errors toast the message, and the session-ending codes also clear the cached keys and
 * open ACT_LoginNew.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class MyInfoNewCallback extends JsonResponseHandler {
    final ACT_MyInfoNew activity;

    MyInfoNewCallback(ACT_MyInfoNew activity) {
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
        JSONObject jo = JSON.parseObject(rawData);
        if (jo != null) {
            // certify_status must be present, because getInteger returns an Integer that the
            // switch unboxes.
            switch (jo.getInteger("certify_status")) {
                case 3:
                    activity.addressLayout.setClickable(true);
                    // Empty fields are skipped, so those views keep whatever text they had before.
                    if (!TextUtils.isEmpty(jo.getString("buyer_name"))) {
                        activity.nameView.setText(jo.getString("buyer_name"));
                    }
                    if (!TextUtils.isEmpty(jo.getString("buyer_mobile"))) {
                        activity.phoneView.setText(jo.getString("buyer_mobile"));
                    }
                    if (!TextUtils.isEmpty(jo.getString("company"))) {
                        activity.companyView.setText(jo.getString("company"));
                    }
                    if (!TextUtils.isEmpty(jo.getString("address"))) {
                        activity.addressView.setText(jo.getString("address"));
                    }
                    // The brands value is shown in the 主营品牌 row.
                    if (!TextUtils.isEmpty(jo.getString("brands"))) {
                        activity.brandsView.setText(jo.getString("brands"));
                    }
                    break;
                default:
                    // Only statuses 0, 1 and 2 make addressLayout unclickable; any other value
                    // apart from 3 leaves its clickability unchanged.
                    switch (jo.getInteger("certify_status")) {
                        case 0:
                            activity.addressLayout.setClickable(false);
                            break;
                        case 1:
                            activity.addressLayout.setClickable(false);
                            break;
                        case 2:
                            activity.addressLayout.setClickable(false);
                            break;
                    }
                    activity.nameView.setText("未认证");
                    // The phone number is shown as received even when uncertified, with no empty
                    // check.
                    activity.phoneView.setText(jo.getString("buyer_mobile"));
                    activity.companyView.setText("未认证");
                    activity.addressView.setText("未认证");
                    activity.brandsView.setText("未认证");
                    // Uncertified profiles lose the address arrow and get gray text in the four
                    // masked rows; phoneView keeps its color.
                    activity.addressArrowImage.setVisibility(View.GONE);
                    activity.nameView.setTextColor(activity.getResources().getColor(R.color.gray_light));
                    activity.companyView.setTextColor(activity.getResources().getColor(R.color.gray_light));
                    activity.addressView.setTextColor(activity.getResources().getColor(R.color.gray_light));
                    activity.brandsView.setTextColor(activity.getResources().getColor(R.color.gray_light));
                    break;
            }
            // The avatar is loaded from head_img whatever the status, with ic_avatar_default as
            // the placeholder.
            activity.imageLoader.displayImage(activity.avatarImage, jo.getString("head_img"), R.drawable.ic_avatar_default,
                    180);
        } else {
            // With no parsed object, only the phone row is filled, from the buyer_mobile value
            // cached in prefs.
            activity.phoneView.setText(activity.prefs.getString("buyer_mobile"));
        }

        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String error) {
        activity.loadingDialog.dismiss();
    }
}
