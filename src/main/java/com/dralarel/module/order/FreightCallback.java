/*
 * Handles the response to a freight-cost request for the place-order screen and writes the result
 * into the host activity's freight text view. Every outcome first dismisses the host's loading
 * dialog, then shows either the amount with a 元 suffix or placeholder text. For API error codes
 * 1018 and 1019 only, it also blanks the stored login and order fields in the host's prefs, opens
 * the login screen and finishes all activities through AppManager.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

// 获取运费的回调
class FreightCallback extends JsonResponseHandler {
    final ACT_PlaceOrder activity;

    FreightCallback(ACT_PlaceOrder host) {
        activity = host;
    }

    @Override
    public void onApiError(int code, String msg, String apiData) {
        activity.loadingDialog.dismiss();
        activity.tvFreight.setText("暂无");


        switch (code) {
            case 1018:
            case 1019: {
                DialogHelper.showToast(activity.activity, msg);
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
            default:
        }
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        // The freight field is read as a string and parsed a second time, so it may arrive as
        // nested JSON text or as an object; for {"freight":{"money":"12"}} the view shows 12元.
        String freight = JSON.parseObject(response).getString("freight");
        if (!TextUtils.isEmpty(freight)) {
            String money = JSON.parseObject(freight).getString("money");
            if (!TextUtils.isEmpty(money)) {
                activity.tvFreight.setText(money + "元");
            } else {
                activity.tvFreight.setText("暂无");
            }
        } else {
            activity.tvFreight.setText("暂无");
        }
    }

    @Override
    public void onHttpFailure(String content) {
        // A network failure shows the same placeholder as an API error but leaves the stored
        // session fields untouched.
        activity.loadingDialog.dismiss();
        activity.tvFreight.setText("暂无");
    }
}
