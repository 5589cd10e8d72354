/*
 * Receives the reply to a purchase submitted from ACT_BargainingDetail and either updates or
 * closes that screen. Session errors (1018, 1019, 1020) clear the stored user strings and restart
 * at login. Statuses 1309, 1311, 1313 and 1323 close the detail with RESULT_OK and a toast. Status
 * 1312 clamps the chosen quantity to the stock the server reports and explains it in a confirm
 * dialog, and any other status shows a toast. On success, ACT_OrderDetail opens for the new order
 * and the detail closes with action "1".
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

/**
 * Handles the purchase submission from a bargaining detail. Every path dismisses the loading
 * dialog and releases pendingRequests first.
 */
class BargainingStockCallback extends JsonResponseHandler {
    final ACT_BargainingDetail detailActivity;

    BargainingStockCallback(ACT_BargainingDetail activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onApiError(int status, String statusMessage, String data) {
        this.detailActivity.loadingDialog.dismiss();

        this.detailActivity.pendingRequests.dequeue();

        switch (status) {
            case 1018:
            case 1019:
            case 1020:
                this.detailActivity.prefs.putString("access_token", "");
                this.detailActivity.prefs.putString("buyer_mobile", "");
                this.detailActivity.prefs.putString("buyer_name", "");
                this.detailActivity.prefs.putString("company", "");
                this.detailActivity.prefs.putString("city", "");
                this.detailActivity.prefs.putString("buyer_name_order", "");
                this.detailActivity.prefs.putString("buyer_mobile_order", "");
                this.detailActivity.prefs.putString("address_order", "");
                Intent intent = new Intent();
                intent.setClass(this.detailActivity.activity, ACT_LoginNew.class);
                this.detailActivity.startActivity(intent);
                AppManager.getInstance().finishAllActivities();
                return;
            case 1309:
            case 1311:
            case 1313:
            case 1323:
                this.detailActivity.setResult(Activity.RESULT_OK);
                AppManager.getInstance().finishActivity(this.detailActivity.activity);
                DialogHelper.showToast(this.detailActivity.activity, statusMessage);
                break;
            case 1312:
                this.detailActivity.submitView.setClickable(true);

                DialogCancelListener dialogCancelListener = new DialogCancelListener(this);

                // data must be JSON holding modify_stock, which becomes both maxQuantity and the
                // current quantity. Example: modify_stock 3 with unitPrice 12.5 gives the quantity
                // text "3" and the total "37.50万元".
                JSONObject jsonObject = JSON.parseObject(data);

                this.detailActivity.maxQuantity = jsonObject.getInteger("modify_stock");

                this.detailActivity.quantity = this.detailActivity.maxQuantity;
                this.detailActivity.quantityText.setText(String.valueOf(this.detailActivity.quantity));

                this.detailActivity.totalPriceText.setText(String.format(Locale.CHINA, "%.2f万元", this.detailActivity.quantity * this.detailActivity.unitPrice));

                // Minus is switched on only when more than one unit is allowed, and it is never
                // switched off here. Plus is disabled because quantity now equals maxQuantity.
                if (detailActivity.quantity > 1) {
                    this.detailActivity.minusButton.setImageResource(R.drawable.ic_order_minus);
                    this.detailActivity.minusButton.setClickable(true);
                }

                this.detailActivity.plusButton.setImageResource(R.drawable.ic_order_plus_disable);
                this.detailActivity.plusButton.setClickable(false);

                // The message embeds modify_stock in its string form. DialogCancelListener only
                // cancels the dialog when its button is pressed.
                DialogHelper.showConfirmDialog(this.detailActivity.activity, String.format("对不起！您输入的数量超过了可购买的最大数量，目前最多可购数量为%s辆.", jsonObject.getString("modify_stock")), "确定", dialogCancelListener);
                break;
            default:
                DialogHelper.showToast(this.detailActivity.activity, statusMessage);
                break;
        }
        // Runs for every status except the session ones, which return early.
        this.detailActivity.submitView.setClickable(true);
    }

    @Override
    public void onData(String data) {
        this.detailActivity.loadingDialog.dismiss();
        this.detailActivity.pendingRequests.dequeue();
        this.detailActivity.submitView.setClickable(true);

        Intent intent = new Intent();
        JSONObject jsonObject = JSON.parseObject(data);
        // order_sn from the reply is passed to ACT_OrderDetail as the ordersn extra.
        intent.putExtra("ordersn", jsonObject.getString("order_sn"));
        intent.setClass(this.detailActivity.activity, ACT_OrderDetail.class);
        this.detailActivity.startActivity(intent);

        Intent resultIntent = new Intent();
        // If this result reaches ACT_MyBargaining's request-10000 branch, action "1" makes that
        // screen close too instead of reloading.
        resultIntent.putExtra("action", "1");
        this.detailActivity.setResult(Activity.RESULT_OK, resultIntent);
        AppManager.getInstance().finishActivity(this.detailActivity.activity);
    }

    @Override
    public void onHttpFailure(String errorString) {
        // On HTTP failure only the button, the dialog and the queue are restored; no message is
        // shown here.
        this.detailActivity.submitView.setClickable(true);
        this.detailActivity.loadingDialog.dismiss();
        this.detailActivity.pendingRequests.dequeue();
    }

}
