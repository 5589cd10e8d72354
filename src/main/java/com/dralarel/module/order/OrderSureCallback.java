/*
 * Handles the order confirmation response for ACT_OrderSure. onData reads the stock value into
 * maxQuantity and locks the quantity and submit controls when there is none. It then fills the
 * recipient inputs from UserInfo and the car and price texts from GoodsInfo. Both nested values
 * are parsed a second time, and either may be missing without stopping the rest. The total uses
 * the activity's price and quantity fields; this callback reads them but only ever sets quantity,
 * to zero.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

/**
 * Fills ACT_OrderSure from the confirmation response and sets the quantity limits. It always ends
 * by dismissing the dialog and completing pendingRequests.
 */
class OrderSureCallback extends JsonResponseHandler {

    final ACT_OrderSure activity;

    OrderSureCallback(ACT_OrderSure host) {
        activity = host;
    }

    @Override
    public void onData(String data) {
        JSONObject jsonObject = JSON.parseObject(data);

        if (jsonObject != null) {
            // UserInfo is read as a string and parsed again, which works whether the server sends
            // a nested object or JSON text. A missing key gives null and skips the whole user
            // block.
            JSONObject userObject = JSON.parseObject(jsonObject.getString("UserInfo"));

            // no stock available: disable quantity buttons and the submit button
            if (!TextUtils.isEmpty(jsonObject.getString("modify_stock")) && !TextUtils.equals(jsonObject.getString("modify_stock"), "false")) {
                // A non-empty value other than "false" is read as a number and cut to a whole one
                // (true is 1, "2.5" is 2). Any non-zero value becomes the maximum quantity.
                if ((int) jsonObject.getDoubleValue("modify_stock") != 0) {
                    activity.maxQuantity = (int) jsonObject.getDoubleValue("modify_stock");
                } else {
                    // Zero stock and the absent or "false" case below take identical steps.
                    // Quantity and maxQuantity become 0, and both quantity buttons and submit
                    // become unclickable with their disabled look.
                    activity.maxQuantity = 0;

                    activity.minusImage.setImageResource(R.drawable.ic_order_minus_disable);
                    activity.minusImage.setClickable(false);

                    activity.plusImage.setImageResource(R.drawable.ic_order_plus_disable);
                    activity.plusImage.setClickable(false);

                    activity.quantity = 0;

                    activity.submitButton.setClickable(false);
                    activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.regist_no_clikc));
                }
            } else {
                activity.maxQuantity = 0;

                activity.minusImage.setImageResource(R.drawable.ic_order_minus_disable);
                activity.minusImage.setClickable(false);

                activity.plusImage.setImageResource(R.drawable.ic_order_plus_disable);
                activity.plusImage.setClickable(false);

                activity.quantity = 0;

                activity.submitButton.setClickable(false);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.regist_no_clikc));
            }

            if (userObject != null) {
                if (!TextUtils.isEmpty(userObject.getString("buyer_name"))) {
                    activity.recipientNameInput.setText(userObject.getString("buyer_name"));
                }
                // The cursor moves to the end even when no name was set, so it sits after any text
                // already in the field.
                activity.recipientNameInput.setSelection(activity.recipientNameInput.length());

                if (!TextUtils.isEmpty(userObject.getString("company"))) {
                    activity.companyInput.setText(userObject.getString("company"));
                }

                if (!TextUtils.isEmpty(userObject.getString("buyer_mobile"))) {
                    activity.recipientPhoneInput.setText(userObject.getString("buyer_mobile"));
                }

                // The region is "province|city", either part alone, or empty. It is written
                // whenever UserInfo is present, clearing an earlier value, while the other inputs
                // keep their old text when a field is empty.
                String region = "";
                if (!TextUtils.isEmpty(userObject.getString("provincesname"))) {
                    region = userObject.getString("provincesname");
                    if (!TextUtils.isEmpty(userObject.getString("cityname"))) {
                        region = region + "|" + userObject.getString("cityname");
                    }
                } else if (!TextUtils.isEmpty(userObject.getString("cityname"))) {
                    region = userObject.getString("cityname");
                }
                activity.regionInput.setText(region);

                if (!TextUtils.isEmpty(userObject.getString("detailed"))) {
                    activity.addressInput.setText(userObject.getString("detailed"));
                }
            }

            JSONObject goodsObject = JSON.parseObject(jsonObject.getString("GoodsInfo"));
            if (goodsObject != null) {
                // last argument is the placeholder drawable resource
                activity.imageLoader.loadImage(activity.activity, activity.goodImage, goodsObject.getString("img_url"), R.drawable.car_default_small);

                String carModel = "";
                if (!TextUtils.isEmpty(goodsObject.getString("car_model"))) {
                    // The model carries its own trailing space, so model "M" with colour "C" gives
                    // "M C". A colour alone has no leading space, and a model alone keeps its
                    // trailing one.
                    carModel = goodsObject.getString("car_model") + " ";
                }
                if (!TextUtils.isEmpty(goodsObject.getString("color_id"))) {
                    carModel += goodsObject.getString("color_id");
                }
                activity.goodNameText.setText(carModel);

                if (TextUtils.isEmpty(goodsObject.getString("guide_price"))) {
                    activity.guidePriceText.setText("指导价：");
                } else {
                    activity.guidePriceText.setText(String.format("指导价：%s万元", goodsObject.getString("guide_price")));
                }

                if (!TextUtils.isEmpty(goodsObject.getString("standard_id"))) {
                    activity.goodSpecText.setText(String.format("规格：%s", goodsObject.getString("standard_id")));
                } else {
                    activity.goodSpecText.setText("规格：");
                }

                if (!TextUtils.isEmpty(goodsObject.getString("color_id"))) {
                    activity.colorText.setText(String.format("颜色：%s", goodsObject.getString("color_id")));
                } else {
                    activity.colorText.setText("颜色：");
                }

                // Both deposit texts show order_price1 unchanged; if it is empty, neither text is
                // written and both keep their previous content.
                if (!TextUtils.isEmpty(goodsObject.getString("order_price1"))) {
                    activity.orderDepositText.setText(String.format("%s / 辆", goodsObject.getString("order_price1")));
                    activity.depositText.setText(String.format("(含%s定金)", goodsObject.getString("order_price1")));
                }

                if (!TextUtils.isEmpty(goodsObject.getString("price"))) {
                    activity.goodPriceText.setText(String.format("%s万元 / 辆", goodsObject.getString("price")));
                }

                // The total comes from the activity's price and quantity, not from the price
                // field above. For example, 12.5 × 2 gives "25.00万元", and a quantity of 0 gives
                // "0.00万元".
                activity.totalPriceText.setText(String.format(Locale.CHINA, "%.2f万元", activity.price * activity.quantity));

                // For example, stock 3 with quantity 3 disables the plus button here. This check
                // runs only when GoodsInfo is present. In the zero-stock case both values are 0,
                // so it repeats the disabling already done above.
                if (activity.quantity == activity.maxQuantity) {
                    activity.plusImage.setClickable(false);
                    activity.plusImage.setImageResource(R.drawable.ic_order_plus_disable);
                }
            }

            activity.contentScroll.setVisibility(View.VISIBLE);
            activity.submitLayout.setVisibility(View.VISIBLE);
            // The success path hides the empty layout, which the failure paths use as the
            // fallback view.
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            // A null parse hides the submit bar as well as the content, so no order can be
            // submitted from this state.
            activity.contentScroll.setVisibility(View.GONE);
            activity.submitLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }

        activity.loadingDialog.dismiss();
        // pendingRequests.dequeue() runs on every outcome: data, API error and HTTP failure.
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int error_code, String message, String data) {
        activity.loadingDialog.dismiss();
        // pendingRequests is dequeued before the toast and any redirect, so it happens even when
        // the login branch finishes this activity.
        activity.pendingRequests.dequeue();
        DialogHelper.showToast(activity.activity, message);
        // No stored-token check is made here, unlike the order detail and track callbacks.
        if (error_code == 1018 || error_code == 1019) {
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
            AppManager.getInstance().finishAllActivities();
        } else {
            activity.contentScroll.setVisibility(View.GONE);
            activity.submitLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFailure(String content) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.contentScroll.setVisibility(View.GONE);
        activity.submitLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

}
