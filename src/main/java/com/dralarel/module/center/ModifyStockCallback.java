/*
 * Handles the reply to the order submission made from ACT_BargainingDetailAll. Every handler
 * dismisses loadingDialog and dequeues pendingRequests. All but the 1018/1019 path re-enable
 * tvSubmit; that path instead clears the saved login strings and restarts at ACT_LoginNew. Success
 * opens ACT_OrderDetail for the returned order_sn and finishes this screen with RESULT_OK. Code
 * 1312 clamps the quantity to the stock the server reports and explains it in a dialog.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.order.ACT_OrderDetail;

import java.util.Locale;

class ModifyStockCallback extends JsonResponseHandler {
    final ACT_BargainingDetailAll activity;

    ModifyStockCallback(ACT_BargainingDetailAll activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String msg, String data) {
        activity.loadingDialog.dismiss();

        activity.pendingRequests.dequeue();

        if (code == 1018 || code == 1019) {
            // clear saved login data and return to the login screen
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
        } else {
            if (code == 1312) {
                // requested quantity exceeds the available stock
                activity.tvSubmit.setClickable(true);

                // data carries the server's modify_stock. quantity is reset to that value and the
                // total is redrawn; for example, unitPrice 12.5 and modify_stock 3 give "37.50万元".
                // Minus is enabled only above 1, and plus is disabled because quantity now equals
                // maxQuantity.
                JSONObject jsonObject = JSON.parseObject(data);
                activity.maxQuantity = jsonObject.getInteger("modify_stock");
                activity.quantity = activity.maxQuantity;
                activity.tvQuantity.setText(String.valueOf(activity.quantity));
                activity.tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", activity.unitPrice * activity.quantity));

                if (activity.quantity > 1) {
                    activity.ivQuantityMinus.setImageResource(R.drawable.ic_order_minus);
                    activity.ivQuantityMinus.setClickable(true);
                }

                activity.ivQuantityPlus.setImageResource(R.drawable.ic_order_plus_disable);
                activity.ivQuantityPlus.setClickable(false);

                DialogHelper.showConfirmDialog(activity.activity, String.format("对不起！您输入的数量超过了可购买的最大数量，目前最多可购数量为%s辆.", jsonObject.getString("modify_stock")), "确定", new ModifyStockDialogListener(this));
            } else if (code == 1311 || code == 1313 || code == 1323 || code == 1309) {
                // These codes close the screen with RESULT_OK but no result intent, so the caller
                // gets no "action" extra. The toast is shown after finishing.
                activity.setResult(Activity.RESULT_OK);
                AppManager.getInstance().finishActivity(activity.activity);

                DialogHelper.showToast(activity.activity, msg);
            } else {
                DialogHelper.showToast(activity.activity, msg);
            }
            activity.tvSubmit.setClickable(true);
        }
    }

    @Override
    public void onData(String data) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.tvSubmit.setClickable(true);

        Intent intent = new Intent();
        // order_sn comes from the success body. The detail screen is started before this one is
        // finished, and the caller receives action "1".
        intent.putExtra("ordersn", JSON.parseObject(data).getString("order_sn"));
        intent.setClass(activity.activity, ACT_OrderDetail.class);
        activity.startActivity(intent);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("action", "1");
        activity.setResult(Activity.RESULT_OK, resultIntent);
        AppManager.getInstance().finishActivity(activity.activity);
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no message and only restores the submit button and the queue.
        activity.tvSubmit.setClickable(true);
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }
}
