/*
 * Shows the payment details of one order, named by the "ordersn" extra. When online, loadPayDetail
 * sends request type 8 to a PayDetailCallback that holds this activity; when offline, it opens
 * ACT_NotNet with code 9999. A RESULT_OK from that screen repeats the load. The back button logs
 * an analytics event before the screen closes.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

public class ACT_PayDetail extends ACT implements View.OnClickListener {
    private Button backButton;
    TextView orderSnText;
    TextView advanceChargeText;
    TextView overTimeText;
    TextView payBankText;
    TextView balancePaymentText;
    TextView payUserNameText;
    TextView payBankCodeText;
    LinearLayout emptyLayout;
    ScrollView contentScroll;

    private String ordersn;
    /**
     * Not assigned in this class.
     */
    JSONObject payJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = (Button) activity.findViewById( R.id.backButton );
        orderSnText = (TextView) activity.findViewById( R.id.order_sn_text );
        advanceChargeText = (TextView) activity.findViewById( R.id.advance_charge_text );
        overTimeText = (TextView) activity.findViewById( R.id.over_time_text );
        payBankText = (TextView) activity.findViewById( R.id.pay_bank_text );
        balancePaymentText = (TextView) activity.findViewById( R.id.balance_payment_text );
        payUserNameText = (TextView) activity.findViewById( R.id.pay_user_name_text );
        payBankCodeText = (TextView) activity.findViewById( R.id.pay_bank_code_text );
        contentScroll = (ScrollView) activity.findViewById( R.id.content_scroll );
        emptyLayout = (LinearLayout) activity.findViewById( R.id.empty_layout );
    }

    @Override
    protected void initData() {
        super.initData();

        // Sets the inherited eventId to the same event name the back button logs.
        eventId = "Payment_Info_Go_Back_Click";

        backButton.setOnClickListener( this );

        // Without extras, no request is sent and the views keep their layout defaults.
        if ( getIntent() != null && getIntent().getExtras() != null ) {
            ordersn = getIntent().getExtras().getString( "ordersn" );
            loadPayDetail();
        }
    }

    private void loadPayDetail() {
        if ( !ApiRequests.isNetworkConnected( activity ) ) {
            Intent intent = new Intent();
            intent.setClass( activity , ACT_NotNet.class );
            activity.startActivityForResult( intent , 9999 );
        } else {
            loadingDialog.show();
            PayDetailCallback cb = new PayDetailCallback( this );
            ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , ordersn , 8 , cb );
        }
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        // Only RESULT_OK retries, so cancelling ACT_NotNet leaves the screen without data.
        switch ( resultCode ) {
            case Activity.RESULT_OK:
                if ( requestCode == 9999 ) {
                    loadPayDetail();
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        // The throttle wraps the whole switch, so a fast repeat tap on back is dropped before the
        // event is logged or the screen is closed.
        if ( !ClickThrottle.isFastClick() )
            switch ( v.getId() ) {
                case R.id.backButton:
                    MobclickAgent.onEvent( activity , "Payment_Info_Go_Back_Click" );
                    backButton.setClickable( false );
                AppManager.getInstance().finishTopActivity();
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity( this );
    }
}
