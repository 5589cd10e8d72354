/*
 * Fills ACT_OrderDetail from the order detail response. onData stores the parsed order on the
 * activity and writes buyer, address, car, price, logistics and status values into its views, then
 * reveals the content and dismisses the loading dialog. The order status is checked after the
 * distribution mode, so it can hide the logistics section again and chooses the label for the fee.
 * API errors and HTTP failures dismiss the dialog and show the empty layout. The exception is
 * codes 1018 or 1019 with a stored token, which end the session and open login.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

class OrderDetailCallback extends JsonResponseHandler {

    final ACT_OrderDetail activity;

    OrderDetailCallback(ACT_OrderDetail host) {
        activity = host;
    }

    @Override
    public void onApiError(int error_code, String message, String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // The session is cleared only when a non-empty access_token is stored. With no token these
        // codes fall to the else branch and just show the empty layout, so a user without a
        // session is not sent to login again.
        if (!TextUtils.isEmpty(activity.prefs.getString("access_token")) && (error_code == 1018 || error_code == 1019)) {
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
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String data) {
        // Every field below is read from this object directly, so data is expected to parse to a
        // JSON object. The object stays on the activity after this call.
        activity.orderJson = JSON.parseObject(data);
        // Plain text fields are set only when non-empty, so a missing value leaves the view's
        // previous text.
        if (!TextUtils.isEmpty(activity.orderJson.getString("order_status_gb"))) {
            activity.orderStatusText.setText(activity.orderJson.getString("order_status_gb"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("order_sn"))) {
            activity.orderNoText.setText(activity.orderJson.getString("order_sn"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("create_time"))) {
            activity.createTimeText.setText(activity.orderJson.getString("create_time"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("buyer_name"))) {
            activity.buyerNameText.setText(activity.orderJson.getString("buyer_name"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("company"))) {
            activity.companyText.setText(activity.orderJson.getString("company"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("mobile"))) {
            activity.phoneText.setText(activity.orderJson.getString("mobile"));
        }

        // The address is "province|city" when both exist, one of them alone when only one does,
        // and an empty string when neither does. Unlike the fields above, it is overwritten on
        // every response.
        if (!TextUtils.isEmpty(activity.orderJson.getString("provinces")) && !TextUtils.isEmpty(activity.orderJson.getString("city"))) {
            activity.addressText.setText(activity.orderJson.getString("provinces") + "|" + activity.orderJson.getString("city"));
        } else if (TextUtils.isEmpty(activity.orderJson.getString("provinces")) && TextUtils.isEmpty(activity.orderJson.getString("city"))) {
            activity.addressText.setText("");
        } else if (TextUtils.isEmpty(activity.orderJson.getString("provinces"))) {
            activity.addressText.setText(activity.orderJson.getString("city"));
        } else {
            activity.addressText.setText(activity.orderJson.getString("provinces"));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("detailed"))) {
            activity.addressDetailText.setText(activity.orderJson.getString("detailed"));
        }

        // last argument is the placeholder drawable resource
        activity.imageLoader.loadImage(activity.activity, activity.goodImage, activity.orderJson.getString("thumb"), R.drawable.car_default_small);

        // The goods name joins series model and colour with a space. With no model it starts with
        // a space, so cname "Red" alone gives " Red", and with neither the name is empty.
        String name = "";
        if (!TextUtils.isEmpty(activity.orderJson.getString("car_series_model"))) {
            name = activity.orderJson.getString("car_series_model");
        }
        if (!TextUtils.isEmpty(activity.orderJson.getString("cname"))) {
            name = name + " " + activity.orderJson.getString("cname");
            activity.colorText.setText(String.format("颜色：%s", activity.orderJson.getString("cname")));
        } else {
            activity.colorText.setText("颜色：");
        }
        activity.goodNameText.setText(name);

        if (TextUtils.isEmpty(activity.orderJson.getString("guide_price"))) {
            activity.guidePriceText.setText("指导价：暂无");
        } else {
            activity.guidePriceText.setText(String.format("指导价：%s万元", activity.orderJson.getString("guide_price")));
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("stname"))) {
            activity.goodSpecText.setText(String.format("规格：%s", activity.orderJson.getString("stname")));
        } else {
            activity.goodSpecText.setText("规格：");
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("car_num"))) {
            activity.quantityText.setText(String.format("数量：%s", activity.orderJson.getString("car_num")));
        } else {
            activity.quantityText.setText("数量：");
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("confirm_advance_charge"))) {
            // Deposits above 9999 are shown in units of ten thousand with two decimals, smaller
            // ones as whole units. For example, 25000 gives "2.50万元", 9999 gives "9999元", and
            // 500.6 gives "501元" because %.0f rounds.
            double price = Double.parseDouble(activity.orderJson.getString("confirm_advance_charge"));
            if (price > 9999) {
                activity.depositText.setText(String.format(Locale.CHINA, "%.2f万元", price / 10000));
            } else {
                activity.depositText.setText(String.format(Locale.CHINA, "%.0f元", price));
            }
        } else {
            activity.depositText.setText("暂无");
        }

        if (!TextUtils.isEmpty(activity.orderJson.getString("confirm_order_amount"))) {
            // Unlike the deposit, the total is shown as the server string with a unit appended,
            // with no number formatting; the guide price above works the same way.
            activity.totalPriceText.setText(String.format("%s万元", activity.orderJson.getString("confirm_order_amount")));
        } else {
            activity.totalPriceText.setText("暂无");
        }

        // Any value other than "1", including a missing one, shows the logistics section with the
        // shipping fee or "暂无". The status check further down can still hide it.
        if (TextUtils.equals(activity.orderJson.getString("distribution_mode"), "1")) {
            activity.logisticsLayout.setVisibility(View.GONE);
            activity.divider.setVisibility(View.GONE);
        } else {
            activity.logisticsLayout.setVisibility(View.VISIBLE);
            activity.divider.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(activity.orderJson.getString("shipping_fee"))) {
                activity.logisticsFeeText.setText(String.format("%s元", activity.orderJson.getString("shipping_fee")));
            } else {
                activity.logisticsFeeText.setText("暂无");
            }
        }

        // the label part (first three chars) and the value part use different text styles
        if (!TextUtils.isEmpty(activity.orderJson.getString("car_price"))) {

            // In "售价：12.5万元" the range 0 to 3 covers the label "售价：" and gets the label style, and
            // index 3 to the end gets the price style. The fallback text uses the same split.
            String text = String.format(Locale.CHINA, "售价：%s万元", activity.orderJson.getString("car_price"));

            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new TextAppearanceSpan(activity.activity, R.style.CarNewPriceType), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(activity.activity, R.style.CarNewPrice), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.priceText.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {

            SpannableString spannable = new SpannableString("售价：暂无");
            spannable.setSpan(new TextAppearanceSpan(activity.activity, R.style.CarNewPriceType), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(activity.activity, R.style.CarNewPrice), 3, "售价：暂无".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.priceText.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // An empty status hides detail, logistics and divider. Status 1 labels the fee as an
        // estimate, statuses 2 to 4 use the fee label and keep detail hidden, and 5 or more use
        // the fee label and show detail. Values below 1 take the same branch as 2 to 4.
        if (TextUtils.isEmpty(activity.orderJson.getString("order_status"))) {
            activity.detailLayout.setVisibility(View.GONE);
            activity.logisticsLayout.setVisibility(View.GONE);
            activity.divider.setVisibility(View.GONE);
        } else if (activity.orderJson.getInteger("order_status") < 5) {
            if (activity.orderJson.getInteger("order_status") == 1) {
                activity.logisticsFeeLabel.setText("物流预估");
            } else {
                activity.logisticsFeeLabel.setText("物流费用");
            }
            activity.detailLayout.setVisibility(View.GONE);
        } else {
            activity.logisticsFeeLabel.setText("物流费用");
            activity.detailLayout.setVisibility(View.VISIBLE);
        }

        // The content is revealed only after every field above is written, and the empty layout
        // from any earlier failure is hidden.
        activity.contentScroll.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String content) {
        activity.loadingDialog.dismiss();
        activity.contentScroll.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

}
