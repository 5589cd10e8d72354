/*
 * Shows the logistics details of one order, whose order number arrives as the "ordersn" extra.
 * initData wires the clicks and, when extras exist, calls loadLogistics. When offline,
 * loadLogistics opens ACT_NotNet; otherwise it sends request type 7 to a LogisticsCallback that
 * holds this activity. A RESULT_OK back from ACT_NotNet repeats the load, so the no-network screen
 * can appear again on each retry. Tapping the detail row opens ACT_LogisticsStatus with the same
 * order number, and tapping the VIN row opens ACT_VIN with vinArray.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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

public class ACT_Logistics extends ACT implements View.OnClickListener{

    private Button backButton;

    TextView deliverStatusText;
    TextView pickupNameText;
    TextView pickupAddressText;
    TextView pickupContactText;
    TextView pickupPhoneText;
    TextView pickupIdCardText;
    TextView pickupRemarkText;
    TextView dispatchNameText;
    TextView dispatchAddressText;
    TextView dispatchPhoneText;
    TextView dispatchIdCardText;
    TextView dispatchContactText;
    TextView dispatchRemarkText;
    TextView remarkText;

    ScrollView contentScroll;
    private LinearLayout vinLayout;
    private LinearLayout detailLayout;
    LinearLayout emptyLayout;
    LinearLayout typeLayout;
    TextView vinText;

    private String ordersn;
    /**
     * Neither field is assigned in this class, and vinArray is read only when the VIN row is
     * tapped.
     */
    JSONObject orderJson;
    JSONArray vinArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        super.initView();

        // initData dereferences backButton, vinLayout and detailLayout, so activity_logistics must
        // contain each of those ids. findViewById returns null for a missing id, and initData
        // would then fail.
        backButton = (Button) activity.findViewById( R.id.backButton );
        vinText = (TextView) activity.findViewById( R.id.vin_text );
        pickupNameText = (TextView) activity.findViewById( R.id.date_text );
        deliverStatusText = (TextView) activity.findViewById( R.id.type_text );
        pickupAddressText = (TextView) activity.findViewById( R.id.price_text );
        pickupContactText = (TextView) activity.findViewById( R.id.weight_text );
        pickupPhoneText = (TextView) activity.findViewById( R.id.size_text );
        pickupIdCardText = (TextView) activity.findViewById( R.id.logistics_quantity_text );
        pickupRemarkText = (TextView) activity.findViewById( R.id.amount_text );
        dispatchNameText = (TextView) activity.findViewById( R.id.carrier_name );
        dispatchAddressText = (TextView) activity.findViewById( R.id.tracking_number );
        dispatchPhoneText = (TextView) activity.findViewById( R.id.receiver_name );
        dispatchIdCardText = (TextView) activity.findViewById( R.id.receiver_phone );
        dispatchContactText = (TextView) activity.findViewById( R.id.sender_name );
        dispatchRemarkText = (TextView) activity.findViewById( R.id.receiver_address );
        remarkText = (TextView) activity.findViewById( R.id.logistics_remark_text );
        vinLayout = (LinearLayout) activity.findViewById( R.id.vin_layout );
        detailLayout = (LinearLayout) activity.findViewById( R.id.detail_layout );
        emptyLayout = (LinearLayout) activity.findViewById( R.id.empty_layout );
        typeLayout = (LinearLayout) activity.findViewById( R.id.type_layout );
        contentScroll = (ScrollView) activity.findViewById( R.id.content_scroll );
    }

    @Override
    protected void initData() {
        super.initData();

        backButton.setOnClickListener( this );
        vinLayout.setOnClickListener( this );
        detailLayout.setOnClickListener( this );

        // Without extras, ordersn stays null, no request is sent and the views keep their layout
        // defaults.
        if ( getIntent() != null && getIntent().getExtras() != null ) {
            ordersn = getIntent().getExtras().getString( "ordersn" );
            loadLogistics();
        }
    }

    private void loadLogistics() {
        // When offline, no request is sent. ACT_NotNet is started with request code 9999, the code
        // onActivityResult checks before retrying.
        if ( !ApiRequests.isNetworkConnected( activity ) ) {
            Intent intent = new Intent();
            intent.setClass( activity , ACT_NotNet.class );
            activity.startActivityForResult( intent , 9999 );
        } else {
            loadingDialog.show();
            LogisticsCallback cb = new LogisticsCallback( this );
            // The request carries the saved access token and ordersn with request type 7, and the
            // reply goes to the callback built around this activity.
            ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , ordersn , 7 , cb );
        }
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        // Only RESULT_OK is acted on. A cancelled ACT_NotNet leaves the screen unloaded, and other
        // request codes, such as 10002 from ACT_VIN, fall through without action.
        switch ( resultCode ) {
            case Activity.RESULT_OK:
                if ( requestCode == 9999 ) {
                    loadLogistics();
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.backButton:
                // Disabled first, so repeated taps cannot call finishTopActivity again while this
                // screen is closing.
                backButton.setClickable( false );
            AppManager.getInstance().finishTopActivity();
                break;
            case R.id.detail_layout:
                // isFastClick drops rapid repeat taps, so one tap opens one status screen.
                if ( !ClickThrottle.isFastClick() ) {
                    Intent intent = new Intent();
                    intent.putExtra( "ordersn" , ordersn );
                    intent.setClass( activity , ACT_LogisticsStatus.class );
                    startActivity( intent );
                }
                break;
            case R.id.vin_layout:
                if ( !ClickThrottle.isFastClick() ) {
                    Intent intent = new Intent();
                    // vinArray goes as JSON text under the extra key "date"; without chassis numbers
                    // it goes as "null", which ACT_VIN shows as empty.
                    intent.putExtra( "date" , String.valueOf( vinArray ) );
                    intent.setClass( activity , ACT_VIN.class );
                    startActivityForResult( intent , 10002);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown, so AppManager is told about this instance on
        // every way out, including the system back key.
        AppManager.getInstance().finishActivity( this );
    }
}
