/*
 * Shows one order, identified by the "ordersn" extra, and links to its logistics, payment and
 * transaction screens. initData checks the network once and then starts two independent requests
 * for the same order: type 5 to an OrderDetailCallback and type 6 to an OrderTrackCallback, both
 * holding this activity. The optional "action" extra only changes how the screen closes: when it
 * is non-empty, both the back button and the system back key report RESULT_OK to the caller. A
 * RESULT_OK from ACT_NotNet retries both requests, and a RESULT_OK for request 10000 closes this
 * screen with RESULT_OK.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

public class ACT_OrderDetail extends ACT implements View.OnClickListener {

    private Button backButton;
    TextView orderNoText;
    TextView createTimeText;
    TextView addressDetailText;
    TextView orderStatusText;
    TextView buyerNameText;
    TextView companyText;
    TextView phoneText;
    TextView addressText;
    TextView goodNameText;
    TextView guidePriceText;
    TextView goodSpecText;
    TextView colorText;
    TextView totalPriceText;
    TextView depositText;
    TextView quantityText;
    TextView latestTransactionText;
    ImageView goodImage;
    LinearLayout logisticsLayout;
    private LinearLayout transactionLayout;
    private LinearLayout paymentLayout;
    LinearLayout emptyLayout;
    ScrollView contentScroll;
    private LinearLayout extraLayout;
    LinearLayout detailLayout;
    TextView logisticsFeeLabel;
    TextView logisticsFeeText;
    TextView priceText;
    View divider;

    /**
     * ordersn is passed on to every child screen. orderJson and transactionArray are not assigned
     * in this class, and transactionArray is read only when the records row is tapped.
     */
    private String ordersn;
    private String action;
    JSONObject orderJson;
    JSONArray transactionArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = (Button) activity.findViewById( R.id.backButton );
        orderNoText = (TextView) activity.findViewById( R.id.ordersn_text );
        createTimeText = (TextView) activity.findViewById( R.id.create_time_text );
        addressDetailText = (TextView) activity.findViewById( R.id.cost_text );
        orderStatusText = (TextView) activity.findViewById( R.id.status_text );
        colorText = (TextView) activity.findViewById( R.id.seller_name );
        goodNameText = (TextView) activity.findViewById( R.id.name_text );
        guidePriceText = (TextView) activity.findViewById( R.id.phone_text );
        goodSpecText = (TextView) activity.findViewById( R.id.standard_text );
        buyerNameText = (TextView) activity.findViewById( R.id.good_name );
        companyText = (TextView) activity.findViewById( R.id.good_spec );
        phoneText = (TextView) activity.findViewById( R.id.good_price );
        addressText = (TextView) activity.findViewById( R.id.address_text );
        quantityText = (TextView) activity.findViewById( R.id.quantity_text );
        totalPriceText = (TextView) activity.findViewById( R.id.order_total_price );
        depositText = (TextView) activity.findViewById( R.id.order_deposit );
        latestTransactionText = (TextView) activity.findViewById( R.id.order_status );
        goodImage = (ImageView) activity.findViewById( R.id.good_image );
        logisticsLayout = (LinearLayout) activity.findViewById( R.id.status_layout );
        paymentLayout = (LinearLayout) activity.findViewById( R.id.pay_layout );
        transactionLayout = (LinearLayout) activity.findViewById( R.id.transaction_layout );
        emptyLayout = (LinearLayout) activity.findViewById( R.id.empty_layout );
        extraLayout = (LinearLayout) activity.findViewById( R.id.extra_layout );
        detailLayout = (LinearLayout) activity.findViewById( R.id.logistics_info_layout );
        logisticsFeeLabel = (TextView) activity.findViewById( R.id.paystatus );
        logisticsFeeText = (TextView) activity.findViewById( R.id.logistics_status_text );
        priceText = (TextView) activity.findViewById( R.id.remark_text );
        divider = activity.findViewById( R.id.divider );
        contentScroll = (ScrollView) activity.findViewById( R.id.content_scroll );
    }

    @Override
    protected void initData() {
        super.initData();

        backButton.setOnClickListener( this );
        logisticsLayout.setOnClickListener( this );
        paymentLayout.setOnClickListener( this );
        transactionLayout.setOnClickListener( this );

        // Without extras, no request is made, but the analytics event below is still sent.
        if ( getIntent() != null && getIntent().getExtras() != null ) {
            ordersn = getIntent().getExtras().getString( "ordersn" );
            action = getIntent().getExtras().getString( "action" );

            // The early return when offline skips both loads and the analytics event. The retry in
            // onActivityResult then runs both loads.
            if ( !ApiRequests.isNetworkConnected( activity ) ) {
                Intent intent = new Intent();
                intent.setClass( activity , ACT_NotNet.class );
                activity.startActivityForResult( intent , 9999 );
                return;
            }
            loadOrderDetail();
            loadTransactions();
        }

        MobclickAgent.onEvent( activity , "Enter_Order_Detail_Click" );
    }

    /**
     * Only this request shows the loading dialog; loadTransactions runs alongside it without one.
     */
    private void loadOrderDetail() {
        loadingDialog.show();
        OrderDetailCallback cb = new OrderDetailCallback( this );
        ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , ordersn , 5 , cb );
    }

    /**
     * Sent right after loadOrderDetail without waiting, so the two replies can arrive in either
     * order.
     */
    private void loadTransactions() {
        OrderTrackCallback cb = new OrderTrackCallback( this );
        ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , ordersn , 6 , cb );
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        switch ( resultCode ) {
            case Activity.RESULT_OK:
                // Unlike initData, the retry checks the network again and reopens ACT_NotNet if
                // still offline, so the two loads run only once a connection is present.
                if ( requestCode == 9999 ) {
                    if ( !ApiRequests.isNetworkConnected( activity ) ) {
                        Intent intent = new Intent();
                        intent.setClass( activity , ACT_NotNet.class );
                        activity.startActivityForResult( intent , 9999 );
                    } else {
                        loadOrderDetail();
                        loadTransactions();
                    }
                }
                // This check is independent of the 9999 check above. A RESULT_OK for 10000 passes
                // RESULT_OK on to this screen's caller before closing the screen.
                if ( requestCode == 10000 ) {
                    setResult( Activity.RESULT_OK );
                    AppManager.getInstance().finishTopActivity();
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.backButton:
                backButton.setClickable( false );
                // The caller gets RESULT_OK only when it supplied a non-empty "action". Otherwise
                // no result is set, and Android delivers RESULT_CANCELED.
                if(!TextUtils.isEmpty(action))
                setResult( Activity.RESULT_OK );
            AppManager.getInstance().finishTopActivity();
                break;
            // The status row opens ACT_Logistics with the same order number. It uses a plain
            // start, so no result comes back here.
            case R.id.status_layout:
                if ( !ClickThrottle.isFastClick() ) {
                    Intent intent = new Intent();
                    intent.putExtra( "ordersn" , ordersn );
                    intent.setClass( activity , ACT_Logistics.class );
                    startActivity( intent );
                }
                break;
            case R.id.pay_layout:
                // The analytics event is logged on every tap, before the throttle check, so
                // throttled taps are still counted.
                MobclickAgent.onEvent( activity , "Payment_Info_Click" );
                if ( !ClickThrottle.isFastClick() ) {
                    Intent intent = new Intent();
                    intent.putExtra( "ordersn" , ordersn );
                    intent.setClass( activity , ACT_PayDetail.class );
                    startActivity( intent );
                }
                break;
            case R.id.transaction_layout:
                MobclickAgent.onEvent( activity , "Transaction_Records_Click" );
                if ( !ClickThrottle.isFastClick() ) {
                    Intent intent = new Intent();
                    intent.putExtra( "ordersn" , ordersn );
                    // transactionArray is sent as JSON text under "date"; before the records have
                    // loaded it goes as "null", which ACT_TransactionRecord shows as empty.
                    intent.putExtra( "date" , String.valueOf( transactionArray ) );
                    intent.setClass( activity , ACT_TransactionRecord.class );
                    startActivity( intent );
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity( this );
    }

    @Override
    public boolean onKeyDown( int keyCode , KeyEvent event ) {
        // The back key is consumed (true is returned) and closes the screen the same way the back
        // button does, including the RESULT_OK rule. Every other key goes to the base class.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if(!TextUtils.isEmpty(action))
            setResult( Activity.RESULT_OK );
            AppManager.getInstance().finishTopActivity();
        } else {
            return super.onKeyDown( keyCode , event );
        }
        return true;
    }
}
