/*
 * Callbacks for the incoming bargaining detail request on ACT_BargainingDetailIn. onApiError ends
 * the session for codes 1018 and 1019; onHttpFailure covers network failures. onData parses the
 * reply into bargainDetail with fastjson and writes each present field into its TextView. An empty
 * field either leaves the layout's text in place or, for guide price, status and deal price, shows
 * 暂无. loadingDialog, svInContent and llInEmpty are the shared state that every path settles.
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
 * Fills the bargaining detail screen from the server reply. Every outcome dismisses the loading
 * dialog and shows either the content view or the fallback view, never both at once.
 */
class DetailInCallback extends JsonResponseHandler {
    final ACT_BargainingDetailIn activity;

    DetailInCallback(ACT_BargainingDetailIn activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {
        // Dismissed on every error path before the toast or any navigation.
        activity.loadingDialog.dismiss();
        // The server's message is shown for every error code, including the ones that end the
        // session.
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
        } else {
            // Other codes keep the screen open and swap the content for the fallback view.
            activity.svInContent.setVisibility(View.GONE);
            activity.llInEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String rawData) {
        // An empty reply is treated like a failure: the content stays hidden and the fallback
        // view is shown.
        if (TextUtils.isEmpty(rawData)) {
            activity.loadingDialog.dismiss();
            activity.svInContent.setVisibility(View.GONE);
            activity.llInEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // The parsed object is stored on the activity, so it stays available after this callback;
        // a null result is caught next.
        activity.bargainDetail = JSON.parseObject(rawData, BargainingDetail.class);
        // Here the views switch before the dialog closes, unlike the empty-reply branch; the end
        // state is the same.
        if (activity.bargainDetail == null) {
            activity.svInContent.setVisibility(View.GONE);
            activity.llInEmpty.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();
            return;
        }

        // Requested first, whether or not getThumb is empty.
        activity.imageLoader.loadImage(activity.activity, activity.ivInImage, activity.bargainDetail.getThumb(), R.drawable.shape_loading_gray);
        // An empty name leaves whatever text the view already had.
        if (!TextUtils.isEmpty(activity.bargainDetail.getSourcename())) {
            activity.tvInName.setText(activity.bargainDetail.getSourcename());
        }

        // Without a guide price, both price fields read 暂无 and the quote line is never built, even
        // if a quote exists.
        if (!TextUtils.isEmpty(activity.bargainDetail.getGuide_price())) {
            activity.tvInGuidePrice.setText(String.format("%s万元", activity.bargainDetail.getGuide_price()));
            // If there is a guide price but the quote or the discount is missing, tvInMyPrice
            // keeps its previous text.
            if (!TextUtils.isEmpty(activity.bargainDetail.getMyprcie()) && !TextUtils
                    .isEmpty(activity.bargainDetail.getDiscount())) {
                // The discount must be numeric text here. Its size picks one of the three formats
                // below.
                Double discount = Double.parseDouble(activity.bargainDetail.getDiscount());
                // Above 9999 the discount is shown in 万元 with two decimals, e.g. 25000 gives
                // 优惠2.50万元. Under 100 only the price is shown. From 100 to 9999 the raw figure is
                // shown in 元.
                if (discount > 9999) {
                    // Locale.CHINA fixes the decimal separator of %.2f whatever the device locale
                    // is.
                    activity.tvInMyPrice.setText(String.format(Locale.CHINA, "%s万元/优惠%.2f万元",
                            activity.bargainDetail.getMyprcie(), discount / 10000));
                } else if (discount < 100) {
                    activity.tvInMyPrice.setText(String.format("%s万元", activity.bargainDetail.getMyprcie()));
                } else {
                    // getDiscount is printed as received, not as the parsed number; e.g. "500.0"
                    // stays "500.0".
                    activity.tvInMyPrice.setText(String.format("%s万元/优惠%s元", activity.bargainDetail.getMyprcie(),
                            activity.bargainDetail.getDiscount()));
                }
            }
        } else {
            activity.tvInGuidePrice.setText("暂无");
            activity.tvInMyPrice.setText("暂无");
        }

        // tvInSeller and tvInColor follow the same rule as the name: only non-empty values replace
        // the existing text.
        if (!TextUtils.isEmpty(activity.bargainDetail.getSname())) {
            activity.tvInSeller.setText(activity.bargainDetail.getSname());
        }
        if (!TextUtils.isEmpty(activity.bargainDetail.getCname())) {
            activity.tvInColor.setText(activity.bargainDetail.getCname());
        }

        // An empty show-status gives 暂无 even when status is "1", because status is checked only
        // inside this branch.
        if (!TextUtils.isEmpty(activity.bargainDetail.getShowStatus())) {
            // Status "1" always shows the waiting message, whatever the show-status text says.
            if (TextUtils.equals(activity.bargainDetail.getStatus(), "1")) {
                activity.tvInStatus.setText("议价中，请耐心等待");
            } else {
                // Otherwise a server value of 议价中 is expanded to the waiting message, and any
                // other text is shown as is.
                if (TextUtils.equals("议价中", activity.bargainDetail.getShowStatus())) {
                    activity.tvInStatus.setText("议价中，请耐心等待");
                } else {
                    activity.tvInStatus.setText(activity.bargainDetail.getShowStatus());
                }
            }
        } else {
            activity.tvInStatus.setText("暂无");
        }

        // The deal price falls back to 暂无 instead of keeping the layout's text.
        if (!TextUtils.isEmpty(activity.bargainDetail.getPrice())) {
            activity.tvInDealPrice.setText(String.format("%s万元", activity.bargainDetail.getPrice()));
        } else {
            activity.tvInDealPrice.setText("暂无");
        }

        // An empty update time leaves tvInUpdated unchanged.
        if (!TextUtils.isEmpty(activity.bargainDetail.getUpdated())) {
            // The server sends seconds, and appending "000" turns them into milliseconds, e.g.
            // "1500000000" becomes "1500000000000".
            activity.tvInUpdated.setText(DateUtil.formatDateMinute(activity.bargainDetail.getUpdated() + "000"));
        }

        // The content is revealed only after every field has been filled.
        activity.svInContent.setVisibility(View.VISIBLE);

        activity.llInEmpty.setVisibility(View.GONE);

        // Dismissed only after both views have reached their final visibility.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String error) {
        // Network failures show no toast, unlike API errors; only the fallback view appears.
        activity.loadingDialog.dismiss();
        activity.svInContent.setVisibility(View.GONE);
        activity.llInEmpty.setVisibility(View.VISIBLE);
    }
}
