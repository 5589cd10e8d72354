/*
 * Turns the bargaining detail response into the ACT_BargainingDetailAll screen. On its normal
 * path, each of the three handlers dequeues pendingRequests once and dismisses loadingDialog.
 * Codes 1018 and 1019 clear the saved login strings in prefs and restart at ACT_LoginNew. onData
 * parses the body into activity.bargainDetail and fills the text views. It then uses stock,
 * bprice, province and the delivery city to decide whether the ordering sections appear, and sets
 * activity.unitPrice. Together with activity.quantity, that gives tvTotalPrice, and
 * ModifyStockCallback later reuses it for its own total.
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
 * Fills ACT_BargainingDetailAll from the bargaining detail response. Whenever the request fails or
 * returns nothing, the content is hidden and the llEmpty view is shown instead.
 */
class DetailAllCallback extends JsonResponseHandler {
    /**
     * The screen whose views and fields every handler here reads and writes; all UI changes go
     * through this reference.
     */
    final ACT_BargainingDetailAll activity;

    DetailAllCallback(ACT_BargainingDetailAll activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String msg, String data) {
        activity.loadingDialog.dismiss();
        // Dequeued before the branch, so the queue entry is released whether the user stays on
        // this screen or is sent to login.
        activity.pendingRequests.dequeue();
        DialogHelper.showToast(activity.activity, msg);

        // The toast above is shown for every code. Only 1018 and 1019 leave the screen; any other
        // code keeps the user here with the llEmpty view in place of the content.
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
            activity.svContent.setVisibility(View.GONE);
            activity.llActionBar.setVisibility(View.GONE);
            activity.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String data) {
        // Dequeued first, before any parsing, so the entry leaves pendingRequests even if a parse
        // further down throws.
        activity.pendingRequests.dequeue();
        // An empty body gets the same fallback view as an API error, and tvOrderUnavailable is
        // hidden as well.
        if (TextUtils.isEmpty(data)) {
            activity.loadingDialog.dismiss();
            activity.svContent.setVisibility(View.GONE);
            activity.tvOrderUnavailable.setVisibility(View.GONE);
            activity.llActionBar.setVisibility(View.GONE);
            activity.llEmpty.setVisibility(View.VISIBLE);
        } else {
            // fastjson maps the body onto BargainingDetail; a null result, for example from a body
            // of "null", falls through to the llEmpty view at the end.
            activity.bargainDetail = JSON.parseObject(data, BargainingDetail.class);

            if (activity.bargainDetail != null) {
                //car pic
                activity.imageLoader.loadImage(activity.activity, activity.ivCarImage, activity.bargainDetail.getThumb(), R.drawable.car_default_small);
                //car model
                if (!TextUtils.isEmpty(activity.bargainDetail.getSourcename())) {
                    activity.tvCarModel.setText(activity.bargainDetail.getSourcename());
                }
                //guide price
                if (!TextUtils.isEmpty(activity.bargainDetail.getGuide_price())) {
                    activity.tvGuidePrice.setText(String.format("%s万元", activity.bargainDetail.getGuide_price()));

                    // tvBargainPrice is rebuilt only when there is a guide price and both myprcie
                    // and discount are set; otherwise it keeps its text. discount is in 元 and
                    // picks one of three forms. For example, 25000 gives "<myprcie>万元/优惠2.50万元",
                    // 50 gives only "<myprcie>万元", and 500 or 9999 gives "<myprcie>万元/优惠500元". A
                    // non-numeric discount makes parseDouble throw.
                    if (!TextUtils.isEmpty(activity.bargainDetail.getMyprcie()) && !TextUtils.isEmpty(activity.bargainDetail.getDiscount())) {
                        Double discount = Double.parseDouble(activity.bargainDetail.getDiscount());

                        if (discount > 9999) {
                            activity.tvBargainPrice.setText(String.format(Locale.CHINA, "%s万元/优惠%.2f万元", activity.bargainDetail.getMyprcie(), discount / 10000));
                        } else if (discount < 100) {
                            activity.tvBargainPrice.setText(String.format("%s万元", activity.bargainDetail.getMyprcie()));
                        } else {
                            activity.tvBargainPrice.setText(String.format("%s万元/优惠%s元", activity.bargainDetail.getMyprcie(), activity.bargainDetail.getDiscount()));
                        }
                    }
                } else {
                    activity.tvGuidePrice.setText("暂无");
                    activity.tvBargainPrice.setText("暂无");
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getSname())) {
                    activity.tvSeller.setText(activity.bargainDetail.getSname());
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getCname())) {
                    activity.tvCarColor.setText(activity.bargainDetail.getCname());
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getShowStatus())) {
                    activity.tvBargainStatus.setText(activity.bargainDetail.getShowStatus());
                } else {
                    activity.tvBargainStatus.setText("暂无");
                }
                //price
                if (!TextUtils.isEmpty(activity.bargainDetail.getPrice())) {
                    activity.tvDealPrice.setText(String.format("%s万元", activity.bargainDetail.getPrice()));
                } else {
                    activity.tvDealPrice.setText("暂无");
                }
                //update time
                if (!TextUtils.isEmpty(activity.bargainDetail.getUpdated())) {
                    // Appending "000" multiplies the numeric string by 1000 before formatting, so
                    // "1600000000" is passed as "1600000000000".
                    activity.tvUpdated.setText(DateUtil.formatDateMinute(activity.bargainDetail.getUpdated() + "000"));
                }
                if (!TextUtils.isEmpty(activity.bargainDetail.getProvince())) {
                    activity.tvCarLocation.setText(activity.bargainDetail.getProvince());
                }

                if (activity.bargainDetail.getUserInfo() != null) {
                    // city joins province and city with "|". For example, "A" and "B" give "A|B",
                    // city alone gives "B", and neither gives an empty string, which later blocks
                    // ordering.
                    String city = "";

                    if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getProvincesname())) {
                        city = activity.bargainDetail.getUserInfo().getProvincesname();

                        if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getCityname())) {
                            city = city + "|" + activity.bargainDetail.getUserInfo().getCityname();
                        }
                    } else {
                        if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getCityname())) {
                            city = activity.bargainDetail.getUserInfo().getCityname();
                        }
                    }

                    // tvDeliveryCity must be written here because the availability test below
                    // reads its text. When userInfo is null, the view keeps whatever text it had
                    // before.
                    activity.tvRegion.setText(city);
                    activity.tvDeliveryCity.setText(city);

                    if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getBuyer_name())) {
                        activity.etDeliveryPerson.setText(activity.bargainDetail.getUserInfo().getBuyer_name());
                    }
                    // Moves the cursor to the end of whatever etDeliveryPerson now holds,
                    // including earlier text when buyer_name is empty.
                    activity.etDeliveryPerson.setSelection(activity.etDeliveryPerson.length());
                    if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getCompany())) {
                        activity.tvCompany.setText(activity.bargainDetail.getUserInfo().getCompany());
                    }
                    if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getBuyer_mobile())) {
                        activity.etContactPhone.setText(activity.bargainDetail.getUserInfo().getBuyer_mobile());
                    }
                    if (!TextUtils.isEmpty(activity.bargainDetail.getUserInfo().getDetailed())) {
                        activity.etDetailAddress.setText(activity.bargainDetail.getUserInfo().getDetailed());
                    }
                }

                // A modify_stock that is empty, "false" or "0" zeroes activity.quantity. Any other
                // integer becomes maxQuantity and leaves quantity as it was. Non-integer text
                // other than "false" makes parseInt throw.
                if (!TextUtils.isEmpty(activity.bargainDetail.getModify_stock()) && !TextUtils.equals(activity.bargainDetail.getModify_stock(), "false") && Integer.parseInt(activity.bargainDetail.getModify_stock()) != 0) {
                    activity.maxQuantity = Integer.parseInt(activity.bargainDetail.getModify_stock());
                } else {
                    activity.quantity = 0;
                }

                // Ordering is offered only when isSellOut is not "2", activity.quantity is
                // nonzero, bprice parses to a nonzero number, province is set and tvDeliveryCity
                // has text. Failing any one of these shows tvOrderUnavailable, hides the order
                // blocks and zeroes unitPrice.
                if (!TextUtils.equals(activity.bargainDetail.getIsSellOut(), "2") && activity.quantity != 0 && !TextUtils.isEmpty(activity.bargainDetail.getBprice()) && Double.parseDouble(activity.bargainDetail.getBprice()) != 0 && !TextUtils.isEmpty(activity.bargainDetail.getProvince()) && !TextUtils.isEmpty(activity.tvDeliveryCity.getText().toString())) {

                    activity.tvOrderUnavailable.setVisibility(View.GONE);
                    activity.llBuyerInfo.setVisibility(View.VISIBLE);
                    activity.llCarInfo.setVisibility(View.VISIBLE);
                    activity.llDelivery.setVisibility(View.VISIBLE);
                    activity.llQuantity.setVisibility(View.VISIBLE);
                    activity.vDivider.setVisibility(View.VISIBLE);

                    // bprice was already required non-empty by the outer test, so this branch
                    // always takes the parsed bprice.
                    if (!TextUtils.isEmpty(activity.bargainDetail.getBprice())) {
                        activity.unitPrice = Double.parseDouble(activity.bargainDetail.getBprice());
                    } else {
                        activity.unitPrice = 0;
                    }
                } else {
                    activity.tvOrderUnavailable.setVisibility(View.VISIBLE);
                    activity.llBuyerInfo.setVisibility(View.GONE);
                    activity.llCarInfo.setVisibility(View.GONE);
                    activity.llDelivery.setVisibility(View.GONE);
                    activity.llQuantity.setVisibility(View.GONE);
                    activity.vDivider.setVisibility(View.GONE);
                    activity.unitPrice = 0;
                }

                //deliver fee
                if (!TextUtils.isEmpty(activity.bargainDetail.getFreight())) {
                    // Freight is shown as received with "元" appended, for example "800" becomes
                    // "800元".
                    activity.tvFreight.setText(activity.bargainDetail.getFreight() + "元");
                } else {
                    activity.tvFreight.setText("暂无");
                }

                //order price
                if (!TextUtils.isEmpty(activity.bargainDetail.getOrder_price())) {
                    // order_price is in 万元. For example, 12.5 shows "12.5万元/辆", while 0.5 is below
                    // 1 and is converted to 元 as "5000元/辆". A non-numeric value throws.
                    Double price = Double.parseDouble(activity.bargainDetail.getOrder_price());

                    if (price >= 1) {
                        activity.tvUnitLabel.setText(activity.bargainDetail.getOrder_price() + "万元/辆");
                    } else {
                        activity.tvUnitLabel.setText(String.format(Locale.CHINA, "%.0f元/辆", price * 10000));
                    }
                } else {
                    activity.tvUnitLabel.setText("暂无");
                }

                // The title needs a nonzero unitPrice, so it reads "暂无" whenever ordering is
                // unavailable. coupon uses the same 元 bands as discount. Without a coupon,
                // unitPrice is shown to two decimals, so 12.5 gives "12.50".
                if (activity.unitPrice != 0 && !TextUtils.isEmpty(activity.bargainDetail.getGuide_price())) {
                    if (!TextUtils.isEmpty(activity.bargainDetail.getCoupon())) {
                        Double coupon = Double.parseDouble(activity.bargainDetail.getCoupon());
                        if (coupon > 9999) {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元 / 优惠 %.2f 万元!", activity.unitPrice, coupon / 10000));
                        } else if (coupon < 100) {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元", activity.bargainDetail.getBprice()));
                        } else {
                            activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %s 万元 / 优惠 %s 元!", activity.bargainDetail.getBprice(), activity.bargainDetail.getCoupon()));
                        }
                    } else {
                        activity.tvTitle.setText(String.format(Locale.CHINA, "您的议价结果为 %.2f 万元", activity.unitPrice));
                    }
                } else {
                    activity.tvTitle.setText("您的议价结果为暂无");
                }

                // The total is unitPrice × activity.quantity in 万元: 12.5 × 2 gives "25.00万元", and
                // it is "0.00万元" whenever ordering is unavailable.
                activity.tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", activity.unitPrice * activity.quantity));

                // Content and action bar are revealed only after every field above has been
                // written.
                activity.svContent.setVisibility(View.VISIBLE);
                activity.llActionBar.setVisibility(View.VISIBLE);
                activity.llEmpty.setVisibility(View.GONE);
            } else {
                activity.svContent.setVisibility(View.GONE);
                activity.llActionBar.setVisibility(View.GONE);
                activity.llEmpty.setVisibility(View.VISIBLE);
            }
            // This single dismissal covers both the filled case and the null-parse case.
            activity.loadingDialog.dismiss();
        }

    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no toast and hides only svContent, so llActionBar and
        // tvOrderUnavailable keep their current visibility.
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.svContent.setVisibility(View.GONE);
        activity.llEmpty.setVisibility(View.VISIBLE);
    }
}
