/*
 * Handles the logistics request for ACT_Logistics. onData parses the order JSON and keeps it on
 * the activity. It shows or hides the type layout by distribution mode, then copies the logistics,
 * pickup and dispatch fields into the activity's text views. Each handler writes straight into the
 * host's fields, so the activity must have created its views, prefs and loading dialog before the
 * response arrives. All three handlers dismiss the loading dialog. Both failure paths switch to
 * the empty layout, except when an API error sends the user back to login.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Fills the logistics screen of ACT_Logistics from the order response, and falls back to the
 * empty layout when the response has no "logistics" object or the request fails.
 */
class LogisticsCallback extends JsonResponseHandler {

    /**
     * Host whose views, prefs and dialog every handler writes to; it is set once by the
     * constructor and never reassigned.
     */
    final ACT_Logistics activity;

    LogisticsCallback(ACT_Logistics host) {
        activity = host;
    }

    @Override
    public void onData(String data) {
        // The result replaces any earlier order on the activity. A null result skips every view
        // update below, so only the dialog is dismissed at the end.
        activity.orderJson = JSON.parseObject(data);
        if (activity.orderJson != null) {

            // Only the exact string "1" shows the type layout. A missing field or any other value,
            // such as "2", hides it, because comparing null with the literal is false.
            if (TextUtils.equals(activity.orderJson.getString("distribution_mode"), "1")){
                activity.typeLayout.setVisibility(View.VISIBLE);
            }else {
                activity.typeLayout.setVisibility(View.GONE);
            }

            JSONObject logisticsObject = activity.orderJson.getJSONObject("logistics");
            // Without a "logistics" object nothing is filled and the empty layout is shown
            // instead of the content.
            if (logisticsObject != null) {

                // These two objects are read from the top level of the order, not from inside
                // "logistics". Either may be absent, and a null one leaves all six of its pickup
                // or dispatch texts untouched.
                JSONObject logisticsGetObject = activity.orderJson.getJSONObject("logisticsGet");
                JSONObject logisticsSendObject = activity.orderJson.getJSONObject("logisticsSend");

                // The chassis array is also stored on the activity, but only its first entry is
                // shown. A null or empty array leaves the VIN text as it was.
                activity.vinArray = logisticsObject.getJSONArray("chassis_num");

                if (activity.vinArray != null && activity.vinArray.size() > 0) {
                    activity.vinText.setText(activity.vinArray.get(0).toString());
                }

                // Each field from here on is written only when non-empty. A missing value
                // therefore keeps whatever text the view already had, from its layout or an
                // earlier response, instead of clearing it.
                if (!TextUtils.isEmpty(logisticsObject.getString("deliver_status"))) {
                    activity.deliverStatusText.setText(logisticsObject.getString("deliver_status"));
                }

                if (!TextUtils.isEmpty(logisticsObject.getString("remark"))) {
                    activity.remarkText.setText(logisticsObject.getString("remark"));
                }

                if (logisticsGetObject != null){
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("name"))) {
                        activity.pickupNameText.setText(logisticsGetObject.getString("name"));
                    }
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("address"))) {
                        activity.pickupAddressText.setText(logisticsGetObject.getString("address"));
                    }
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("contacts"))) {
                        activity.pickupContactText.setText(logisticsGetObject.getString("contacts"));
                    }
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("mobile"))) {
                        activity.pickupPhoneText.setText(logisticsGetObject.getString("mobile"));
                    }
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("identity_card"))) {
                        activity.pickupIdCardText.setText(logisticsGetObject.getString("identity_card"));
                    }
                    if (!TextUtils.isEmpty(logisticsGetObject.getString("remark"))) {
                        activity.pickupRemarkText.setText(logisticsGetObject.getString("remark"));
                    }
                }

                if (logisticsSendObject != null){
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("name"))) {
                        activity.dispatchNameText.setText(logisticsSendObject.getString("name"));
                    }
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("address"))) {
                        activity.dispatchAddressText.setText(logisticsSendObject.getString("address"));
                    }
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("contacts"))) {
                        activity.dispatchContactText.setText(logisticsSendObject.getString("contacts"));
                    }
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("mobile"))) {
                        activity.dispatchPhoneText.setText(logisticsSendObject.getString("mobile"));
                    }
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("identity_card"))) {
                        activity.dispatchIdCardText.setText(logisticsSendObject.getString("identity_card"));
                    }
                    if (!TextUtils.isEmpty(logisticsSendObject.getString("remark"))) {
                        activity.dispatchRemarkText.setText(logisticsSendObject.getString("remark"));
                    }
                }

                // The content is revealed only after every available field has been written.
                // Hiding the empty layout here undoes an earlier failure on the same screen.
                activity.contentScroll.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
            } else {
                activity.contentScroll.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reached on every path through onData, including a null parse, so the dialog never stays
        // open after data arrives.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onApiError(int error_code, String message, String data) {
        activity.loadingDialog.dismiss();
        // The toast runs before the branch, so the server message is shown even when the app
        // switches to login.
        DialogHelper.showToast(activity.activity, message);
        // Codes 1018 and 1019 clear the stored session and profile values, open the login screen
        // and finish every other activity. Any other code only shows the empty layout.
        if (error_code == 1018 || error_code == 1019) {
            // Eight stored strings are blanked to empty rather than removed: the token, the buyer
            // profile values and the three order-form values.
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");

            Intent intentLogin = new Intent();
            intentLogin.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intentLogin);
            // The login screen is started first, and then every activity tracked by AppManager is
            // finished.
            AppManager.getInstance().finishAllActivities();
        } else {
            activity.contentScroll.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFailure(String content) {
        // The empty layout doubles as the failure view.
        activity.loadingDialog.dismiss();
        activity.contentScroll.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

}
