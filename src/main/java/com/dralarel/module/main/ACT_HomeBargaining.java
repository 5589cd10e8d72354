/*
 * Shows one advertised car from the "data" extra and lets the user submit a bargaining price or go
 * on to place an order. initData fills the header from the HomeAdvert and attaches
 * BargainPriceTextWatcher to the price box. A submit tap goes through submitBargain, which either
 * sends the price with request code 6 or opens ACT_NotNet. Results come back through
 * onActivityResult: code 9999 retries the submit after ACT_NotNet returns OK, and code 10000
 * closes this page with RESULT_OK after ACT_PlaceOrder returns OK. initView must run before
 * initData, since initData dereferences the views it finds.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.HomeAdvert;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 广告车辆议价页
 */

public class ACT_HomeBargaining extends ACT implements View.OnClickListener {

    /**
     * Set from advert.getDown() in initData, or 0 when that string is empty; it stays 0 when no
     * advert arrives.
     */
    double downPayment;
    private TextView titleText;
    private TextView guidePriceText;
    private TextView discountText;
    private Button backButton;
    private EditText priceInput;
    private HomeAdvert advert;
    private ImageView thumbImage;
    private LinearLayout orderLayout;


    LinearLayout tipLayout;
    TextView tipText;
    TextView submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.bargaining_home_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.id_back_btn);
        thumbImage = (ImageView) activity.findViewById(R.id.id_bargaining_thumb_image);
        titleText = (TextView) activity.findViewById(R.id.id_bargaining_title_text);
        guidePriceText = (TextView) activity.findViewById(R.id.id_bargaining_guide_price_text);
        discountText = (TextView) activity.findViewById(R.id.id_bargaining_discount_text);
        priceInput = (EditText) activity.findViewById(R.id.bargain_price_input);
        tipLayout = (LinearLayout) activity.findViewById(R.id.advert_bargain_no_tip_layout);
        orderLayout = (LinearLayout) activity.findViewById(R.id.id_body_layout);
        tipText = (TextView) activity.findViewById(R.id.bargain_tip_text);
        submitButton = (TextView) activity.findViewById(R.id.id_submit_bargain_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives the inherited eventId the same name that the back button logs in onClick.
        eventId = "Ad_Bargain_Go_Back_Click";

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras, or with a null "data" extra, the views keep their layout defaults
            // and advert stays null. A null advert blocks both the submit request and the order
            // screen.
            advert = (HomeAdvert) getIntent().getExtras().get("data");
            if (advert != null) {
                imageLoader.loadImage(activity, thumbImage, advert.getThumb(), R.drawable.ic_default_bg); //设置缩略图
                //车辆标题
                if (!TextUtils.isEmpty(advert.getTitle())) {
                    titleText.setText(advert.getTitle());
                }
                //车辆原价 （厂商指导价）
                if (!TextUtils.isEmpty(advert.getGuide_price())) {
                    guidePriceText.setText(String.format("%s万元", advert.getGuide_price()));
                } else {
                    guidePriceText.setText("暂无");
                }
                //历史优惠 往期购车优惠金额
                if (!TextUtils.isEmpty(advert.getHistory_discount_price())) {
                    // The value is in units of ten thousand yuan. "1.5" gives 1.50万元, while "0.35"
                    // falls below 1 and is shown as 0.35 × 10000 = 3500元. Locale.CHINA fixes the
                    // decimal point in the formatted text.
                    double discountPrice = Double.parseDouble(advert.getHistory_discount_price());
                    if (discountPrice >= 1)
                        discountText.setText(String.format(Locale.CHINA, "%.2f万元", discountPrice));
                    else
                        discountText.setText(String.format(Locale.CHINA, "%.0f元", discountPrice * 10000));
                } else {
                    discountText.setText("暂无");
                }
                //首付金额
                if (!TextUtils.isEmpty(advert.getDown()))
                    downPayment = Double.parseDouble(advert.getDown());
                else
                    downPayment = 0.00;
            }
        }
        priceInput.addTextChangedListener(new BargainPriceTextWatcher(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // 9999 is the request code that submitBargain starts ACT_NotNet with, so an OK
                // return retries the same submit.
                if (requestCode == 9999) {
                    submitBargain();
                }
                if (requestCode == 10000) {
                    // Passes the order result on to whoever opened this page before closing it.
                    setResult(RESULT_OK);
                    AppManager.getInstance().finishActivity(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交议价
     */
    private void submitBargain() {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            submitButton.setClickable(true);
        } else {
            String price = priceInput.getText().toString();
            if (!TextUtils.isEmpty(price) && advert != null) {
                // The dialog is shown here, and the response goes to BargainingCallback, which is
                // handed this activity.
                loadingDialog.show();
                BargainingCallback callback = new BargainingCallback(this);
                // Sends the access token, the advert id and the raw text of the price box under
                // request code 6.
                ApiRequests.sendRequestWithParams(prefs.getString("access_token"), advert.getId(), price, 6, callback);
            } else {
                // Empty input, or no advert, shows the tip row instead of sending anything.
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText("请输入优惠金额");
                submitButton.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_submit_bargain_btn:
                MobclickAgent.onEvent(activity, "Ad_Bargain_Submit_Click");
                // Submit is disabled before sending so repeated taps do not send twice.
                // submitBargain re-enables it when it sends nothing (offline or empty input).
                submitButton.setClickable(false);
                submitBargain();
                break;
            case R.id.id_body_layout:
                // Taps that ClickThrottle.isFastClick reports as too quick are ignored.
                if (!ClickThrottle.isFastClick()) {
                    if (advert != null && !TextUtils.isEmpty(advert.getId())) {
                        Intent intent = new Intent();
                        // The advert id is sent as an int, so it must be numeric text.
                        // ACT_PlaceOrder is started for request code 10000, and its OK result
                        // closes this page.
                        intent.putExtra("id", Integer.parseInt(advert.getId()));
                        intent.setClass(activity, ACT_PlaceOrder.class);
                        startActivityForResult(intent, 10000);
                    }
                }
                break;
            case R.id.id_back_btn:
                MobclickAgent.onEvent(activity, "Ad_Bargain_Go_Back_Click");
                // Disabled so that a second tap before the activity closes does not run the finish
                // again.
                backButton.setClickable(false);
                AppManager.getInstance().finishActivity(activity);
                break;
            default:
                break;
        }
    }
}
