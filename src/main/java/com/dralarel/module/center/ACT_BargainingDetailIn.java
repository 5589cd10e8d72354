/*
 * Read-only bargain detail view reached with an "id" extra; it has a back button and no title
 * binding. initData wires back and calls requestDetail when extras exist. That method either opens
 * ACT_NotNet with request code 9999 or shows the loading dialog and sends request type 14 with a
 * DetailInCallback bound to this activity. A RESULT_OK for 9999 always reruns requestDetail, since
 * this screen has only that one request.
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

public class ACT_BargainingDetailIn extends ACT implements View.OnClickListener {
    private Button btnBack;
    ImageView ivInImage;
    TextView tvInName;
    TextView tvInGuidePrice;
    TextView tvInSeller;
    TextView tvInColor;
    TextView tvInStatus;
    TextView tvInDealPrice;
    TextView tvInMyPrice;
    TextView tvInUpdated;
    LinearLayout llInEmpty;
    ScrollView svInContent;

    /**
     * Stays null when the intent carries no extras, in which case requestDetail is never called.
     */
    private String bargainId;

    BargainingDetail bargainDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_bargain_detail_in;
    }

    /*
    * init
    * */
    @Override
    protected void initView() {
        super.initView();

        btnBack = (Button) activity.findViewById(R.id.btn_back);

        // Shared layout ids are bound to other fields. For example, tv_car_year feeds
        // tvInGuidePrice and tv_price feeds tvInMyPrice.
        ivInImage = (ImageView) activity.findViewById(R.id.iv_car_image);
        tvInName = (TextView) activity.findViewById(R.id.tv_car_model);
        tvInGuidePrice = (TextView) activity.findViewById(R.id.tv_car_year);
        tvInSeller = (TextView) activity.findViewById(R.id.tv_car_mileage);
        tvInColor = (TextView) activity.findViewById(R.id.tv_car_color);
        tvInStatus = (TextView) activity.findViewById(R.id.tv_car_location);
        tvInDealPrice = (TextView) activity.findViewById(R.id.tv_car_seller);
        tvInMyPrice = (TextView) activity.findViewById(R.id.tv_price);
        tvInUpdated = (TextView) activity.findViewById(R.id.tv_bargain_count);
        svInContent = (ScrollView) activity.findViewById(R.id.scroll_view_show);
        llInEmpty = (LinearLayout) activity.findViewById(R.id.ll_root);
    }

    @Override
    protected void initData() {
        super.initData();

        btnBack.setOnClickListener(this);

        // Both the intent and its extras must be present before a request is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bargainId = getIntent().getExtras().getString("id");
            requestDetail();
        }
    }

    /*
    * net request
    * */
    private void requestDetail() {
        // When offline, ACT_NotNet is opened for result and the fetch waits for onActivityResult.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();
            // The callback gets this activity so it can fill the bound views from the reply.
            DetailInCallback callback = new DetailInCallback(ACT_BargainingDetailIn.this);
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
                // Retries with the same bargainId; results other than RESULT_OK leave the screen
                // without data.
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
            // Made unclickable first so a double tap ends the activity only once.
            case R.id.btn_back:
                btnBack.setClickable(false);
                AppManager.getInstance().finishActivity(activity);
                break;
            default:
                break;
        }
    }
}
