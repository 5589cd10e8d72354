/*
 * Fills the ACT_BargainingDetailCard screen from the bargaining detail response, following the
 * full detail handler's shape but with no request queue or order state. onData parses the body
 * into activity.bargainDetail and writes the card text views. It then decides tvCardSoldOut from
 * status, isSellOut, modify_stock and bprice. Codes 1018 and 1019 clear the saved login strings
 * and restart at ACT_LoginNew. Other API errors, network failures, empty bodies and a null parse
 * show llCardEmpty in place of svCardContent.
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
 * Fills the read-only card view of a bargaining detail. It has no quantity, delivery or total
 * fields; tvCardSoldOut is the only status indicator.
 */
class DetailCardCallback extends JsonResponseHandler {
    /**
     * The card screen whose views every handler writes; unlike the full screen it is given no
     * pendingRequests.
     */
    final ACT_BargainingDetailCard activity;

    DetailCardCallback(ACT_BargainingDetailCard activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String msg, String data) {
        activity.loadingDialog.dismiss();
        // The toast is shown for every code, including 1018 and 1019, before the screen is left.
        DialogHelper.showToast(activity.activity, msg);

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
            // The fallback view also hides tvCardSoldOut, so no stale status is left behind.
            activity.svCardContent.setVisibility(View.GONE);
            activity.tvCardSoldOut.setVisibility(View.GONE);
            activity.llCardEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String data) {
        // An empty body gets the same fallback as an API error and dismisses the dialog itself,
        // since the shared dismissal below sits in the other branch.
        if (TextUtils.isEmpty(data)) {
            activity.loadingDialog.dismiss();
            activity.svCardContent.setVisibility(View.GONE);
            activity.tvCardSoldOut.setVisibility(View.GONE);
            activity.llCardEmpty.setVisibility(View.VISIBLE);
        } else {
            // A null parse result, for example from a body of "null", leads to the llCardEmpty
            // fallback at the end.
            activity.bargainDetail = JSON.parseObject(data, BargainingDetail.class);

            if (activity.bargainDetail != null) {
                //car pic
                activity.imageLoader.loadImage(activity.activity, activity.ivCardImage, activity.bargainDetail.getThumb(), R.drawable.car_default_small);
                //car model
                if (!TextUtils.isEmpty(activity.bargainDetail.getSourcename())) {
                    activity.tvCardName.setText(activity.bargainDetail.getSourcename());
                }
                //guide price
                if (!TextUtils.isEmpty(activity.bargainDetail.getGuide_price())) {
                    activity.tvCardGuidePrice.setText(String.format("%s万元", activity.bargainDetail.getGuide_price()));

                    // The discount uses the same three yuan bands as the full detail screen: over
                    // 9999 in 万元, under 100 omitted, otherwise in 元. A non-numeric value throws.
                    // If either field is empty, tvCardMyPrice keeps its text.
                    if (!TextUtils.isEmpty(activity.bargainDetail.getMyprcie()) && !TextUtils.isEmpty(activity.bargainDetail.getDiscount())) {
                        Double discount = Double.parseDouble(activity.bargainDetail.getDiscount());
                        if (discount > 9999) {
                            activity.tvCardMyPrice.setText(String.format(Locale.CHINA, "%s万元/优惠%.2f万元", activity.bargainDetail.getMyprcie(), discount / 10000));
                        } else if (discount < 100) {
                            activity.tvCardMyPrice.setText(String.format("%s万元", activity.bargainDetail.getMyprcie()));
                        } else {
                            activity.tvCardMyPrice.setText(String.format("%s万元/优惠%s元", activity.bargainDetail.getMyprcie(), activity.bargainDetail.getDiscount()));
                        }
                    }
                } else {
                    activity.tvCardGuidePrice.setText("暂无");
                    activity.tvCardMyPrice.setText("暂无");
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getSname())) {
                    activity.tvCardSeller.setText(activity.bargainDetail.getSname());
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getCname())) {
                    activity.tvCardColor.setText(activity.bargainDetail.getCname());
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getShowStatus())) {
                    activity.tvCardStatus.setText(activity.bargainDetail.getShowStatus());
                } else {
                    activity.tvCardStatus.setText("暂无");
                }
                //price
                if (!TextUtils.isEmpty(activity.bargainDetail.getPrice())) {
                    activity.tvCardDealPrice.setText(String.format("%s万元", activity.bargainDetail.getPrice()));
                } else {
                    activity.tvCardDealPrice.setText("暂无");
                }
                //bargain result
                if (!TextUtils.isEmpty(activity.bargainDetail.getBprice()) && !TextUtils.isEmpty(activity.bargainDetail.getGuide_price())) {
                    if (!TextUtils.isEmpty(activity.bargainDetail.getCoupon())) {
                        Double coupon = Double.parseDouble(activity.bargainDetail.getCoupon());
                        if (coupon > 9999) {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元 / 优惠 %.2f 万元!", activity.bargainDetail.getBprice(), coupon / 10000));
                        } else if (coupon < 100) {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元", activity.bargainDetail.getBprice()));
                        } else {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元 / 优惠 %s 元!", activity.bargainDetail.getBprice(), activity.bargainDetail.getCoupon()));
                        }
                    } else {
                        activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元", activity.bargainDetail.getBprice()));
                    }
                } else {
                    activity.tvTitle.setText("您的议价结果为暂无");
                }
                //update time
                if (!TextUtils.isEmpty(activity.bargainDetail.getUpdated())) {
                    // Appending "000" multiplies the numeric string by 1000 before formatting, for
                    // example "1600000000" becomes "1600000000000".
                    activity.tvCardUpdated.setText(DateUtil.formatDateMinute(activity.bargainDetail.getUpdated() + "000"));
                }

                // A local count used only for the sold-out test; no activity quantity field is
                // touched. A modify_stock of empty, "false" or "0" leaves it at 0. Other
                // non-integer text makes parseInt throw.
                int quantity = 0;

                if (!TextUtils.isEmpty(activity.bargainDetail.getModify_stock()) && !TextUtils.equals(activity.bargainDetail.getModify_stock(), "false") && Integer.parseInt(activity.bargainDetail.getModify_stock()) != 0) {
                    quantity = Integer.parseInt(activity.bargainDetail.getModify_stock());
                }

                // tvCardSoldOut is shown only for status "4". It appears when sold out ("2"), when
                // there is no stock, or when bprice is empty or zero. It is hidden only when there
                // is stock and a nonzero bprice. Every other status hides it.
                if (TextUtils.equals(activity.bargainDetail.getStatus(), "4")) {
                    if (TextUtils.equals(activity.bargainDetail.getIsSellOut(), "2")) {
                        activity.tvCardSoldOut.setVisibility(View.VISIBLE);
                    } else if (quantity == 0) {
                        activity.tvCardSoldOut.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(activity.bargainDetail.getBprice()) && Double.parseDouble(activity.bargainDetail.getBprice()) != 0) {
                        activity.tvCardSoldOut.setVisibility(View.GONE);
                    } else {
                        activity.tvCardSoldOut.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.tvCardSoldOut.setVisibility(View.GONE);
                }

                // The card is revealed only after every field and the sold-out flag are set.
                activity.svCardContent.setVisibility(View.VISIBLE);
                activity.llCardEmpty.setVisibility(View.GONE);
            } else {
                activity.svCardContent.setVisibility(View.GONE);
                activity.tvCardSoldOut.setVisibility(View.GONE);
                activity.llCardEmpty.setVisibility(View.VISIBLE);
            }

            // This dismissal covers both the filled case and the null-parse case.
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows the fallback view with no toast; tvCardSoldOut is hidden too.
        activity.loadingDialog.dismiss();
        activity.svCardContent.setVisibility(View.GONE);
        activity.tvCardSoldOut.setVisibility(View.GONE);
        activity.llCardEmpty.setVisibility(View.VISIBLE);
    }
}
