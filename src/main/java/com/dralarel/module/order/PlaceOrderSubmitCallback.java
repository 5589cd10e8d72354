/*
 * Turns the server's answer to an order submission into changes on ACT_PlaceOrder, reading and
 * writing that activity's fields directly. Every path dismisses loadingDialog and dequeues
 * pendingRequests, so the waiting state always ends. Success opens ACT_OrderDetail with the new
 * order number and closes the order screen with RESULT_OK, and a failed HTTP call only re-enables
 * submit. API errors branch on their code: three codes blank the stored session and go to login,
 * 1312 clamps the quantity to the stock the server offers and redraws price and buttons, four
 * codes close the screen, and any other code re-enables submit.
 */
package com.dralarel.module.order;

import android.app.Activity;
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

import java.util.Locale;

/**
 * 提交订单的回调
 */
class PlaceOrderSubmitCallback extends JsonResponseHandler {
    /**
     * Every response path reads and writes this activity's fields directly, so this callback must
     * only run while the order screen exists.
     */
    final ACT_PlaceOrder activity;

    PlaceOrderSubmitCallback(ACT_PlaceOrder activity) {
        this.activity = activity;
    }

    /**
     * The dialog and queue are released before the switch, so every branch, including those that
     * leave the screen, ends the pending request once.
     */
    @Override
    public void onApiError(int code, String msg, String apiData) {

        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();

        // Only branch 1312 and the default re-enable tvSubmit; the login branch and the closing
        // branch leave it as it is, since both leave the screen.
        switch (code) {
            case 1018:
            case 1019:
            case 1020: {
                // For these three codes the server's message is shown first, then the stored
                // session and order contact fields are blanked.
                DialogHelper.showToast(activity.activity, msg);
                // Clears the session and also the stored order contact defaults ("_order" keys)
                // before sending the user to login.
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
                break;
            }

            case 1312: {                            // 库存不足
                // Submit is re-enabled so the user can send again with the reduced quantity.
                activity.tvSubmit.setClickable(true);
                // apiData must be a JSON object holding modify_stock as a whole number.
                JSONObject jsonObject = JSON.parseObject(apiData);
                // modify_stock is the largest quantity the server will accept, and the quantity is
                // clamped to it.
                activity.maxQuantity = jsonObject.getInteger("modify_stock");        // 获取可用的最多库存
                activity.quantity = activity.maxQuantity;                            // 修改购买数量为 maxQuantity

                // The quantity label, total, discount and both stepper buttons are all redrawn
                // here, since each of them was drawn from the old quantity.
                activity.tvQuantity.setText(String.valueOf(activity.quantity));

                // Prices are in 万元 (units of 10,000 yuan). For example, unitPrice 12.5 and
                // quantity 2 show "25.00万元".
                activity.tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", activity.unitPrice * activity.quantity));
                // The saving for the whole order, in 万元. For example, guide 20.00, price 19.95 and
                // quantity 2 give 0.10.
                Double discount = TextUtils.isEmpty(activity.goodInfo.getGuide_price()) ? 0 : (Double.parseDouble(activity.goodInfo.getGuide_price()) - Double.parseDouble(activity.goodInfo.getPrice())) * activity.quantity;

                if (discount > 0) {            // 有优惠
                    activity.tvDiscount.setVisibility(View.VISIBLE);
                    // From 1 万元 upward the saving is shown in 万元. Below that it is shown in yuan,
                    // for example 0.05 × 10000 gives "500元", and under 100 yuan it is hidden.
                    if (discount >= 1) {
                        activity.tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.2f万元)", discount));
                    } else {
                        if ((discount * 10000) < 100) {        // 优惠不足100元
                            activity.tvDiscount.setVisibility(View.GONE);
                        } else {
                            activity.tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.0f元)", (discount * 10000)));
                        }
                    }
                } else {
                    activity.tvDiscount.setVisibility(View.GONE);        // 不满足优惠的条件，则隐藏掉优惠信息
                }

                // Minus is enabled only when there is room to decrease. Plus is always disabled
                // here because the quantity now equals the maximum.
                if (activity.quantity > 1) {
                    activity.ivQuantityMinus.setImageResource(R.drawable.icon_minus_activer);
                    activity.ivQuantityMinus.setClickable(true);
                }

                activity.ivQuantityPlus.setImageResource(R.drawable.icon_plus_inactive);
                activity.ivQuantityPlus.setClickable(false);
                // The message quotes modify_stock as the raw string from apiData, not the parsed
                // maxQuantity.
                DialogHelper.showConfirmDialog(activity.activity, String.format("对不起！您输入的数量超过了可购买的最大数量，目前最多可购数量为%s辆.", jsonObject.getString("modify_stock")), "确定", new DismissDialogListener(this));
                break;
            }

            case 1311:
            case 1313:
            case 1323:
            case 1309: {

                // These codes close the order screen instead of allowing a retry.
                AppManager.getInstance().finishActivity(activity.activity);
                DialogHelper.showToast(activity.activity, msg);
                break;
            }
            // Any other code shows the server's message and re-enables submit, so the same order
            // can be sent again unchanged.
            default: {
                DialogHelper.showToast(activity.activity, msg);
                activity.tvSubmit.setClickable(true);
            }
        }
    }

    @Override
    public void onHttpFailure(String msg) {
        activity.tvSubmit.setClickable(true);
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.tvSubmit.setClickable(true);
        // ACT_OrderDetail is started before this screen finishes, so the user lands on the new
        // order's detail.
        Intent intent = new Intent();
        // The response must contain order_sn; it is passed on under the extra key "ordersn".
        intent.putExtra("ordersn", JSON.parseObject(response).getString("order_sn"));
        intent.setClass(activity.activity, ACT_OrderDetail.class);
        activity.startActivity(intent);
        // The result is set before finishing, so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity(activity.activity);
    }
}
