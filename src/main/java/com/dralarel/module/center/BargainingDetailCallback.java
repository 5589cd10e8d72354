/*
 * Fills ACT_BargainingDetail from the bargaining-detail reply, writing straight into the
 * activity's views and into its detail, unitPrice, quantity, maxQuantity and addressId fields.
 * onData parses the reply into a BargainingDetail, sets the text rows, works out stock and
 * unitPrice, builds the price and title lines, and then chooses which sections show by status. The
 * order of steps matters: the stock step can zero quantity and the address step fills
 * deliveryCityText before the status "2" check reads both. The final check can still switch to
 * emptyLayout. Each path dismisses loadingDialog, and every path except a session-ending API error
 * dequeues pendingRequests.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DateUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BargainingDetail;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

/**
 * 请求详情
 */
class BargainingDetailCallback extends JsonResponseHandler {

    /**
     * The detail activity whose views and fields every handler below reads and writes.
     */
    final ACT_BargainingDetail activity;

    BargainingDetailCallback(ACT_BargainingDetail activity) {
        this.activity = activity;
    }

    /**
     * Only 1018 and 1019 end the session here, not 1020. Any other error hides the detail and
     * shows emptyLayout instead.
     */
    @Override
    public void onApiError(int code, String msg, String extras) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, msg);
        if (code == 1018 || code == 1019) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(activity.activity,
                    ACT_LoginNew.class);
            activity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        } else {
            activity.scrollView.setVisibility(View.GONE);
            // Only this non-session branch dequeues pendingRequests; the session branch leaves for
            // the login screen instead.
            activity.pendingRequests.dequeue();
            activity.priceLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String data) {
        // Dequeued before any check so that the early returns below also release the pending
        // request.
        activity.pendingRequests.dequeue();
        if (TextUtils.isEmpty(data)) {
            activity.loadingDialog.dismiss();
            activity.scrollView.setVisibility(View.GONE);
            activity.unavailableText.setVisibility(View.GONE);
            activity.priceLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // When parsing gives null, emptyLayout is shown the same way as for an empty reply, except
        // that unavailableText is left as it was.
        activity.detail = JSON.parseObject(data,BargainingDetail.class);
        if (activity.detail == null) {
            activity.scrollView.setVisibility(View.GONE);
            activity.priceLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();
            return;
        }
        // 加载图片
        activity.imageLoader.loadImage(activity.activity,
                activity.imageView, activity.detail.getThumb(),
                R.drawable.app_default_photo);
        if (!TextUtils.isEmpty(activity.detail.getSourcename()))
            activity.sourceNameText.setText(activity.detail.getSourcename());
        // 指导价格
        if (!TextUtils.isEmpty(activity.detail.getGuide_price())) {
            // This branch runs only with a guide price. priceText is set only when both myprcie
            // and discount are present; otherwise it keeps its previous text.
            activity.guidePriceText.setText(String.format("%s万元",
                    activity.detail.getGuide_price()));
            if (!TextUtils.isEmpty(activity.detail.getMyprcie())
                    && !TextUtils.isEmpty(activity.detail.getDiscount())) {
                // discount must parse as a number. Above 9999 it is shown in 万元 to two places, so
                // 15000 gives "…/优惠1.50万元". Below 100 only the price shows. From 100 to 9999 the
                // raw text is shown in 元, so "500" gives "…/优惠500元".
                Double discountDouble = Double.parseDouble(activity.detail
                        .getDiscount());
                if (discountDouble > 9999) {
                    activity.priceText.setText(String.format(Locale.CHINA,
                            "%s万元/优惠%.2f万元", activity.detail.getMyprcie(),
                            discountDouble / 10000));
                } else if (discountDouble < 100) {
                    activity.priceText.setText(String.format("%s万元",
                            activity.detail.getMyprcie()));
                } else {
                    activity.priceText.setText(String.format("%s万元/优惠%s元",
                            activity.detail.getMyprcie(),
                            activity.detail.getDiscount()));
                }
            }
        } else {
            activity.guidePriceText.setText("暂无");
            activity.priceText.setText("暂无");
        }
        if (!TextUtils.isEmpty(activity.detail.getSname()))
            activity.sellerText.setText(activity.detail.getSname());
        if (!TextUtils.isEmpty(activity.detail.getCname()))
            activity.colorText.setText(activity.detail.getCname());
        if (!TextUtils.isEmpty(activity.detail.getShowStatus()))
            activity.bargainStatusText.setText(activity.detail.getShowStatus());
        else
            activity.bargainStatusText.setText("暂无");
        // The deal price shows in 万元 or as 暂无. Below, updated has "000" appended as text before
        // DateUtil formats it, so "1500000000" becomes "1500000000000", a thousandfold value.
        if (!TextUtils.isEmpty(activity.detail.getPrice()))
            activity.dealPriceText.setText(String.format("%s万元",
                    activity.detail.getPrice()));
        else
            activity.dealPriceText.setText("暂无");
        // 更新时间
        if (!TextUtils.isEmpty(activity.detail.getUpdated()))
            activity.updatedText.setText(DateUtil.formatDateMinute(activity.detail
                    .getUpdated() + "000"));
        // 省份
        if (!TextUtils.isEmpty(activity.detail.getProvince()))
            activity.carLocationText.setText(activity.detail.getProvince());
        // 用户地区
        if (activity.detail.getUserInfo() != null) {
            // address joins province and city with "|", so province A and city B give "A|B". With
            // only one of them it is that name alone, and with neither it stays empty. If userInfo
            // is null this whole block is skipped and deliveryCityText keeps whatever text it had.
            String address = "";
            if (!TextUtils.isEmpty(activity.detail.getUserInfo()
                    .getProvincesname())) {
                address = activity.detail.getUserInfo().getProvincesname();
                if (!TextUtils.isEmpty(activity.detail.getUserInfo()
                        .getCityname()))
                    address = address + "|"
                            + activity.detail.getUserInfo().getCityname();
            } else {
                if (!TextUtils.isEmpty(activity.detail.getUserInfo()
                        .getCityname()))
                    address = activity.detail.getUserInfo().getCityname();
            }
            // deliveryCityText gets this address, and for status "2" the order sections appear only
            // if it is non-empty.
            activity.regionText.setText(address);
            activity.deliveryCityText.setText(address);

            // 收货信息
            if (!TextUtils.isEmpty(activity.detail.getUserInfo()
                    .getBuyer_name()))
                activity.deliveryPersonEdit.setText(activity.detail
                        .getUserInfo().getBuyer_name());
            // Puts the cursor after the existing text; this runs even when no buyer name was set
            // above.
            activity.deliveryPersonEdit
                    .setSelection(activity.deliveryPersonEdit.length());
            if (!TextUtils.isEmpty(activity.detail.getUserInfo().getCompany()))
                activity.companyText.setText(activity.detail.getUserInfo()
                        .getCompany());
            if (!TextUtils.isEmpty(activity.detail.getUserInfo()
                    .getBuyer_mobile()))
                activity.phoneEdit.setText(activity.detail.getUserInfo()
                        .getBuyer_mobile());
            if (!TextUtils.isEmpty(activity.detail.getUserInfo().getDetailed()))
                activity.addressText.setText(activity.detail.getUserInfo()
                        .getDetailed());
            // addressId is only overwritten with a non-empty value, so an earlier id survives an
            // empty one.
            if (!TextUtils
                    .isEmpty(activity.detail.getUserInfo().getAddress_id()))
                activity.addressId = activity.detail.getUserInfo().getAddress_id();
        }
        // 最大库存
        if (!TextUtils.isEmpty(activity.detail.getModify_stock())
                && !TextUtils.equals(activity.detail.getModify_stock(), "false")
                && Integer.parseInt(activity.detail.getModify_stock()) != 0) {
            // Here modify_stock is a non-zero integer and becomes maxQuantity. The text "false" is
            // excluded before parseInt, and any other value must be numeric. Plus is disabled when
            // quantity already equals the stock, for example quantity 3 with stock "3".
            activity.maxQuantity = Integer.parseInt(activity.detail
                    .getModify_stock());
            if (activity.quantity == activity.maxQuantity) {
                activity.plusButton.setClickable(false);
                activity.plusButton
                        .setImageResource(R.drawable.details_icon_addbg);
            }
        } else {
            // With no usable stock, quantity drops to 0 and plus is disabled. This also makes the
            // status "2" check below fail and the total price read 0.00万元.
            activity.quantity = 0;
            activity.plusButton.setImageResource(R.drawable.details_icon_addbg);
            activity.plusButton.setClickable(false);
        }
        // For status "2" the order sections show only when isSellOut is not "2", quantity is
        // non-zero, bprice is a non-zero number, province is set and deliveryCityText is
        // non-empty; unitPrice then comes from bprice. If any check fails, unavailableText shows
        // instead and unitPrice is set to 0.
        if(TextUtils.equals(activity.detail.getStatus(),"2")){
            if (!TextUtils
                    .equals(activity.detail.getIsSellOut(), "2")
                    && activity.quantity != 0
                    && !TextUtils.isEmpty(activity.detail.getBprice())
                    && Double.parseDouble(activity.detail
                    .getBprice()) != 0
                    && !TextUtils.isEmpty(activity.detail
                    .getProvince())
                    && !TextUtils
                    .isEmpty(activity.deliveryCityText.getText().toString())
                    ) {
                activity.unavailableText.setVisibility(View.GONE);
                activity.deliveryMethodSection.setVisibility(View.VISIBLE);
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.receiverLayout.setVisibility(View.VISIBLE);
                activity.quantityLayout.setVisibility(View.VISIBLE);
                activity.divider.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(activity.detail.getBprice()))
                    activity.unitPrice = Double.parseDouble(activity.detail
                                    .getBprice()
                    );
                else
                    activity.unitPrice = 0;
            } else {
                activity.unavailableText.setVisibility(View.VISIBLE);
                activity.deliveryMethodSection.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.GONE);
                activity.receiverLayout.setVisibility(View.GONE);
                activity.quantityLayout.setVisibility(View.GONE);
                activity.divider.setVisibility(View.GONE);
                activity.unitPrice = 0;
            }
        }else{
            // Other statuses take unitPrice from bprice without the order checks; an empty bprice
            // gives 0.
            if (!TextUtils
                    .isEmpty(activity.detail.getBprice()))
                activity.unitPrice = Double.parseDouble(activity.detail
                                .getBprice()
                );
            else
                activity.unitPrice = 0;
        }

        // 运费
        if (!TextUtils.isEmpty(activity.detail.getFreight()))
            activity.freightText.setText(activity.detail
                    .getFreight() + "元");
        else
            activity.freightText.setText("暂无");
        // An order_price of 1 or more is shown as its raw text in 万元/辆. Below 1 it is scaled to 元
        // with no decimals, so "0.85" gives "8500元/辆".
        if (!TextUtils.isEmpty(activity.detail.getOrder_price())) {
            Double priceDouble = Double.parseDouble(activity.detail.getOrder_price());
            if (priceDouble >= 1){
                activity.unitText.setText(activity.detail
                        .getOrder_price() + "万元/辆");
            } else {
                activity.unitText.setText(String.format(Locale.CHINA,"%.0f元/辆", priceDouble * 10000));

            }
        } else {
            activity.unitText.setText("暂无");
        }

        // The title needs a non-zero unitPrice and a guide price. A coupon above 9999 is shown in
        // 万元 to two places next to unitPrice, so coupon 20000 gives 优惠 2.00 万元. Under 100 only
        // bprice shows, and from 100 to 9999 bprice shows with the raw coupon in 元. With no
        // coupon, unitPrice is shown to two places.
        if (activity.unitPrice != 0
                && !TextUtils.isEmpty(activity.detail
                .getGuide_price())) {
            if (!TextUtils.isEmpty(activity.detail.getCoupon())) {
                Double couponDouble = Double.parseDouble(activity.detail
                        .getCoupon());
                if (couponDouble > 9999) {
                    activity.titleText.setText(String.format(Locale.CHINA,
                            "您的议价结果为 %s 万元 / 优惠 %.2f 万元!",
                            activity.unitPrice, couponDouble / 10000));
                } else if (couponDouble < 100) {
                    activity.titleText.setText(String.format(Locale.CHINA,
                            "您的议价结果为 %s 万元", activity.detail
                                    .getBprice()));
                } else {
                    activity.titleText.setText(String.format(Locale.CHINA,
                            "您的议价结果为 %s 万元 / 优惠 %s 元!",
                            activity.detail.getBprice(),
                            activity.detail.getCoupon()));
                }
            } else {
                activity.titleText.setText(String.format(Locale.CHINA,
                        "您的议价结果为 %.2f 万元", activity.unitPrice));
            }
        } else {
            activity.titleText.setText("您的议价结果为暂无");
        }
        // The total is unitPrice times quantity to two places, so 12.5 × 2 gives "25.00万元". It
        // reads 0.00 whenever an earlier step zeroed either value.
        activity.totalPriceText.setText(String.format(Locale.CHINA, "%.2f万元",
                activity.unitPrice * activity.quantity));
        // 状态
        if (!TextUtils.equals(activity.detail.getStatus(), "2")) {
            // Outside status "2" the order, receiver, region and price sections are hidden, and
            // status "1" also hides actionLayout. For status "4" both inner branches hide
            // actionLayout, because unitPrice was set from bprice above and an empty or zero
            // bprice leaves it at 0. Other statuses leave actionLayout as it was.
            activity.unavailableText.setVisibility(View.GONE);
            activity.detailLayout.setVisibility(View.GONE);
            activity.receiverLayout.setVisibility(View.GONE);
            activity.regionLayout.setVisibility(View.GONE);
            activity.priceLayout.setVisibility(View.GONE);
            if (TextUtils.equals(activity.detail.getStatus(), "1"))
                activity.actionLayout.setVisibility(View.GONE);
            else if (TextUtils.equals(activity.detail.getStatus(), "4")) {
                if (TextUtils.isEmpty(activity.detail.getBprice())
                        || Double.parseDouble(activity.detail
                        .getBprice()) == 0) {
                    if (activity.unitPrice == 0)
                        activity.actionLayout.setVisibility(View.GONE);
                } else
                    activity.actionLayout.setVisibility(View.GONE);
            }
        } else {
            // Status "2" shows the region and price sections; the order sections were already
            // decided above.
            activity.regionLayout.setVisibility(View.VISIBLE);
            activity.priceLayout.setVisibility(View.VISIBLE);
        }
        // This check runs last so that a missing status or showStatus overrides everything above
        // and shows emptyLayout.
        if (TextUtils.isEmpty(activity.detail.getStatus())
                || TextUtils.isEmpty(activity.detail.getShowStatus())) {
            activity.scrollView.setVisibility(View.GONE);
            activity.priceLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String msg) {
        // A transport failure shows emptyLayout but leaves priceLayout and the inner sections as
        // they were.
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.scrollView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
