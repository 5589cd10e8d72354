/*
 * Fills ACT_CardDetail from the detail response. An empty "GoodsInfo" shows the error layout.
 * Otherwise it parses goodInfo, builds bannerList from the "GoodsImg" urls and wires the pager,
 * indicator, counter and CardDetailPageListener, then writes each non-empty field into its view.
 * "sellout" and "modify_stock" decide the buy button: a sold-out result relabels it and makes it
 * unclickable, and only a usable nonzero stock is kept in modifyStock. Failures show the error
 * layout, while API codes 1018 and 1019 clear the stored login data and return to login.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.model.AD;
import com.dralarel.model.GoodInfo;
import com.dralarel.model.GoodsImg;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.ArrayList;
import java.util.List;

class CardDetailCallback extends JsonResponseHandler {
    final ACT_CardDetail host;

    CardDetailCallback(ACT_CardDetail detail) {
        this.host = detail;
    }

    @Override
    public void onData(String response) {
        JSONObject object = JSON.parseObject(response);
        // This branch dismisses the dialog itself, because the other branch only dismisses it at
        // its very end.
        if(TextUtils.isEmpty(object.getString("GoodsInfo"))) {
            this.host.loadingDialog.dismiss();
            this.host.contentScroll.setVisibility(View.GONE);
            this.host.errorLayout.setVisibility(View.VISIBLE);
        } else {
            this.host.goodInfo = JSON.parseObject(object.getString("GoodsInfo"), GoodInfo.class);
            List<GoodsImg> images = JSON.parseArray(object.getString("GoodsImg"), GoodsImg.class);
            // A fresh list is made for each response, so a reload replaces the images instead of
            // adding to them.
            this.host.bannerList = new ArrayList<>();

            // A missing "GoodsImg" parses to null, and then the loop runs zero times.
            for(int index = 0; images != null && index < images.size(); ++index) {
                AD banner = new AD();
                banner.setApp_img_url(images.get(index).getImg_url());
                this.host.bannerList.add(banner);
            }

            AD placeholder;
            // With no images, one blank AD keeps the adapter non-empty and the page counter is
            // hidden.
            if(this.host.bannerList.size() == 0) {
                placeholder = new AD();
                this.host.bannerList.add(placeholder);
                this.host.pageCounter.setVisibility(View.GONE);
            } else {
                this.host.pageCounter.setVisibility(View.VISIBLE);
            }

            // With a single banner, whether a real image or the placeholder, setScanScroll(false)
            // is called on the pager.
            if(this.host.bannerList.size() == 1) {
                this.host.bannerPager.setScanScroll(false);
            }

            // The counter starts at page 1 of n, for example "1/4" for four images;
            // CardDetailPageListener updates it as pages change.
            this.host.pageCounter.setText("1" + "/" + this.host.bannerList.size());
            this.host.bannerAdapter = new BannerAdapter(this.host.activity, this.host.bannerList, 1);
            this.host.bannerPager.setAdapter(this.host.bannerAdapter);
            this.host.bannerIndicator.setViewPager(this.host.bannerPager);
            this.host.bannerPager.setOnPageChangeListener(new CardDetailPageListener(this.host));
            // The title is the model, then a space and the colour, each added only when non-empty.
            // Model "A" and colour "B" give "A B"; a colour alone gives " B".
            String title = "";
            if(!TextUtils.isEmpty(this.host.goodInfo.getCar_model())) {
                title = this.host.goodInfo.getCar_model();
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getColor_id())) {
                title = title + " " + this.host.goodInfo.getColor_id();
            }

            this.host.carModelText.setText(title);
            if(!TextUtils.isEmpty(this.host.goodInfo.getGuide_price())) {
                // Prices get the 万元 suffix, so "25.8" is shown as "25.8万元".
                this.host.guidePriceText.setText(String.format("%s万元", this.host.goodInfo.getGuide_price()));
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getOrder_price1())) {
                this.host.orderPriceText.setText(this.host.goodInfo.getOrder_price1());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getPrice())) {
                this.host.priceText.setText(String.format("%s万元", this.host.goodInfo.getPrice()));
            }

            // A "sellout" value of "2" also hides the stock tag, and modifyStock keeps whatever
            // value it had before.
            if(TextUtils.equals(object.getString("sellout"), "2")) {
                this.host.stockTag.setVisibility(View.GONE);
                this.host.buyButton.setText("售罄");
                this.host.buyButton.setClickable(false);
                this.host.buyButton.setBackgroundColor(this.host.getResources().getColor(R.color.sold_out_op));
            } else {
                this.host.stockTag.setVisibility(View.VISIBLE);
                // The stock is kept only when it is non-empty, not "false" and parses to a nonzero
                // number. So "3" is kept, while "", "false" and "0" all mark the car as sold out.
                if(!TextUtils.isEmpty(object.getString("modify_stock")) && !TextUtils.equals(object.getString("modify_stock"), "false") && Integer.parseInt(object.getString("modify_stock")) != 0) {
                    this.host.modifyStock = object.getString("modify_stock");
                } else {
                    this.host.buyButton.setText("售罄");
                    this.host.buyButton.setClickable(false);
                    this.host.buyButton.setBackgroundColor(this.host.getResources().getColor(R.color.sold_out_op));
                }
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getPay_over_times())) {
                this.host.payOverTimesText.setText(this.host.goodInfo.getPay_over_times());
            }

            // The button is always made visible; the sold-out state only changes its label,
            // clickability and colour.
            this.host.buyButton.setVisibility(View.VISIBLE);
            this.host.contentScroll.setVisibility(View.VISIBLE);
            this.host.errorLayout.setVisibility(View.GONE);
            // Empty fields leave the view's current text untouched, so a reload does not clear a
            // value that is no longer sent.
            if(!TextUtils.isEmpty(this.host.goodInfo.getStandard_id())) {
                this.host.standardIdText.setText(this.host.goodInfo.getStandard_id());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getCar_state())) {
                this.host.carStateText.setText(this.host.goodInfo.getCar_state());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getColor_id())) {
                this.host.colorText.setText(this.host.goodInfo.getColor_id());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getAllocation())) {
                this.host.allocationText.setText(this.host.goodInfo.getAllocation());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getProduced_time())) {
                this.host.producedTimeText.setText(this.host.goodInfo.getProduced_time());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getSell_area())) {
                this.host.sellAreaText.setText(this.host.goodInfo.getSell_area());
            }

            if(!TextUtils.isEmpty(this.host.goodInfo.getRemark())) {
                this.host.remarkText.setText(this.host.goodInfo.getRemark());
            }

            // The dialog is dismissed only after every view has been filled.
            this.host.loadingDialog.dismiss();
        }

    }

    @Override
    public void onHttpFailure(String response) {
        // An HTTP failure hides the details and shows the error layout.
        this.host.contentScroll.setVisibility(View.GONE);
        this.host.errorLayout.setVisibility(View.VISIBLE);
        this.host.loadingDialog.dismiss();
    }

    @Override
    public void onApiError(int code, String message, String data) {
        this.host.loadingDialog.dismiss();
        DialogHelper.showToast(this.host.activity, message);
        // Other codes show the error layout; 1018 and 1019 take the logout path below.
        if(code != 1018 && code != 1019) {
            this.host.contentScroll.setVisibility(View.GONE);
            this.host.errorLayout.setVisibility(View.VISIBLE);
        } else {
            // Blanks the token and the buyer, company, city and order fields, then opens login and
            // finishes all tracked activities.
            this.host.prefs.putString("access_token", "");
            this.host.prefs.putString("buyer_mobile", "");
            this.host.prefs.putString("buyer_name", "");
            this.host.prefs.putString("company", "");
            this.host.prefs.putString("city", "");
            this.host.prefs.putString("buyer_name_order", "");
            this.host.prefs.putString("buyer_mobile_order", "");
            this.host.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(this.host.activity, ACT_LoginNew.class);
            this.host.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }

    }
}
