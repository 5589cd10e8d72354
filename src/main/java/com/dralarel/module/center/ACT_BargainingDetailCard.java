/*
 * Read-only bargain detail view for the "id" extra, with a back button as its only control.
 * initData wires back and, when extras exist, calls requestDetail. That method either opens
 * ACT_NotNet with request code 9999 or shows the loading dialog and sends request type 14 with a
 * DetailCardCallback bound to this activity. Unlike the full detail screen, it keeps no
 * pending-request markers: any RESULT_OK for 9999 simply reruns requestDetail.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.model.BargainingDetail;
import com.dralarel.module.ACT_NotNet;

public class ACT_BargainingDetailCard extends ACT implements View.OnClickListener {
    private Button btnBack;
    TextView tvTitle;
    ImageView ivCardImage;
    TextView tvCardName;
    TextView tvCardGuidePrice;
    TextView tvCardSeller;
    TextView tvCardColor;
    TextView tvCardStatus;
    TextView tvCardDealPrice;
    TextView tvCardMyPrice;
    TextView tvCardUpdated;
    TextView tvCardSoldOut;
    LinearLayout llCardEmpty;
    ScrollView svCardContent;


    /**
     * Taken from the "id" extra; if the intent has no extras it stays null and no request is made.
     */
    private String bargainId;
    /**
     * Not assigned in this class; the callback is the only object handed this activity once a
     * reply comes back.
     */
    BargainingDetail bargainDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_bargain_detail_card;
    }

    /*
    * init
    * */
    @Override
    protected void initView() {
        super.initView();

        btnBack = (Button) activity.findViewById(R.id.btn_back);
        tvTitle = (TextView) activity.findViewById(R.id.tv_title);

        // Shared layout ids are bound to card fields. For example, tv_car_year feeds
        // tvCardGuidePrice and tv_price feeds tvCardMyPrice.
        ivCardImage = (ImageView) activity.findViewById(R.id.iv_car_image);
        tvCardName = (TextView) activity.findViewById(R.id.tv_car_model);
        tvCardGuidePrice = (TextView) activity.findViewById(R.id.tv_car_year);
        tvCardSeller = (TextView) activity.findViewById(R.id.tv_car_mileage);
        tvCardColor = (TextView) activity.findViewById(R.id.tv_car_color);
        tvCardStatus = (TextView) activity.findViewById(R.id.tv_car_location);
        tvCardDealPrice = (TextView) activity.findViewById(R.id.tv_car_seller);
        tvCardMyPrice = (TextView) activity.findViewById(R.id.tv_price);
        tvCardUpdated = (TextView) activity.findViewById(R.id.tv_bargain_count);
        tvCardSoldOut = (TextView) activity.findViewById(R.id.tv_status);
        svCardContent = (ScrollView) activity.findViewById(R.id.scroll_view_show);
        llCardEmpty = (LinearLayout) activity.findViewById(R.id.ll_root);
    }

    @Override
    protected void initData() {
        super.initData();

        btnBack.setOnClickListener(this);

        // Guards both getIntent() and getExtras(), so opening the screen with no extras shows only
        // the layout defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bargainId = getIntent().getExtras().getString("id");
            requestDetail();
        }
    }

    /*
    * net request
    * */
    private void requestDetail() {
        // Offline, the detail is not fetched until ACT_NotNet returns RESULT_OK, which
        // onActivityResult answers with a fresh call here.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();
            // The token comes from the inherited prefs under "access_token", and the request type
            // 14 matches the full detail screen's request.
            DetailCardCallback callback = new DetailCardCallback(ACT_BargainingDetailCard.this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), bargainId, 14, callback);
        }
    }


    /*
    * Activity Result
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // There is only one pending action here, so no marker check is needed before
                // retrying.
                if (requestCode == 9999) {
                    requestDetail();
                }
                break;

            default:
                break;
        }
    }

    /*
    * on Click
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Disabled before finishing so repeated taps cannot run finishActivity again.
                btnBack.setClickable(false);
                AppManager.getInstance().finishActivity(activity);
                break;
            default:
                break;
        }
    }
}
