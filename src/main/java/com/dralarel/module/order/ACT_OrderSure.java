/*
 * Confirms a purchase of one good, passed as the GoodInfo extra "info", and submits it as an
 * order. initData parses the unit price and the deposit from the good, then loads the good's
 * detail with request type 12. The plus and minus images change the quantity, with clickable
 * states keeping it from 1 up to maxQuantity, and each change redraws the total and the deposit.
 * submitOrder checks the recipient fields and posts the order. Both network actions push a code
 * onto the inherited pendingRequests queue, so a RESULT_OK from ACT_NotNet can repeat whichever
 * action was interrupted.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.GoodInfo;
import com.dralarel.module.ACT_NotNet;

import java.util.Locale;

public class ACT_OrderSure extends ACT implements View.OnClickListener {

    TextView goodNameText;
    TextView goodSpecText;
    TextView companyInput;
    TextView totalPriceText;
    TextView depositText;
    TextView quantityText;
    ImageView goodImage;
    ImageView minusImage;
    ImageView plusImage;
    EditText recipientPhoneInput;
    EditText recipientNameInput;
    EditText addressInput;
    ScrollView contentScroll;
    LinearLayout emptyLayout;
    TextView colorText;
    TextView goodPriceText;
    TextView guidePriceText;
    TextView regionInput;
    TextView orderDepositText;
    LinearLayout submitLayout;

    private Button backButton;
    TextView submitButton;
    private EditText remarkInput;

    private GoodInfo info;
    /**
     * price and depositPrice are both in 万元 (units of ten thousand yuan), the unit the formats in
     * onClick print. quantity is set to 1 in initData. maxQuantity starts at 0 and is not assigned
     * in this class.
     */
    double price;
    double depositPrice;
    int quantity;
    int maxQuantity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_sure;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = (Button) activity.findViewById( R.id.backButton );
        recipientNameInput = (EditText) activity.findViewById( R.id.name_input );
        recipientPhoneInput = (EditText) activity.findViewById( R.id.phone_input );
        addressInput = (EditText) activity.findViewById( R.id.address_input );
        remarkInput = (EditText) activity.findViewById( R.id.remark_input );
        colorText = (TextView) activity.findViewById( R.id.color_text );
        companyInput = (TextView) activity.findViewById( R.id.company_input );
        goodNameText = (TextView) activity.findViewById( R.id.good_name );
        goodSpecText = (TextView) activity.findViewById( R.id.good_spec );
        goodPriceText = (TextView) activity.findViewById( R.id.good_price );
        guidePriceText = (TextView) activity.findViewById( R.id.guide_price_text );
        regionInput = (TextView) activity.findViewById( R.id.region_input );
        orderDepositText = (TextView) activity.findViewById( R.id.order_deposit );
        totalPriceText = (TextView) activity.findViewById( R.id.total_price );
        depositText = (TextView) activity.findViewById( R.id.deposit );
        quantityText = (TextView) activity.findViewById( R.id.quantity_text );
        submitButton = (TextView) activity.findViewById( R.id.submit_button );
        goodImage = (ImageView) activity.findViewById( R.id.good_image );
        minusImage = (ImageView) activity.findViewById( R.id.minus );
        plusImage = (ImageView) activity.findViewById( R.id.plus );
        contentScroll = (ScrollView) activity.findViewById( R.id.order_scroll );
        emptyLayout = (LinearLayout) activity.findViewById( R.id.empty_layout );
        submitLayout = (LinearLayout) activity.findViewById( R.id.submit_layout );
    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener( this );
        plusImage.setOnClickListener( this );
        minusImage.setOnClickListener( this );
        submitButton.setOnClickListener( this );

        // setOnClickListener makes a view clickable again, so minus must be disabled after its
        // listener is set. It starts off because quantity starts at 1.
        minusImage.setClickable( false );

        quantity = 1;

        if ( getIntent() != null && getIntent().getExtras() != null ) {
            info = (GoodInfo) getIntent().getExtras().get( "info" );
            if ( info != null ) {
                // An empty price leaves the field at 0.0; a non-numeric price makes parseDouble
                // throw NumberFormatException.
                if ( !TextUtils.isEmpty( info.getPrice() ) )
                    price = Double.parseDouble( info.getPrice() );
                // Dividing order_price by 10000 turns yuan into 万元: for example, "5000" gives 0.5.
                if ( !TextUtils.isEmpty( info.getOrder_price() ) )
                    depositPrice = Double.parseDouble( info.getOrder_price() ) / 10000;

                // The detail load runs only for a non-null GoodInfo, since the request uses
                // info.getId().
                loadGoodDetail();
            }
        }
    }

    private void loadGoodDetail() {
        // remembers which request to retry after the no-network screen
        pendingRequests.enqueue( 1 );
        if ( !ApiRequests.isNetworkConnected( activity ) ) {
            Intent intent = new Intent();
            intent.setClass( activity , ACT_NotNet.class );
            activity.startActivityForResult( intent , 9999 );
        } else {
            loadingDialog.show();
            OrderSureCallback cb = new OrderSureCallback( this );
            // The good's id goes out with request type 12 to an OrderSureCallback that holds this
            // activity.
            ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , info.getId() , 12 , cb );
        }
    }

    private void submitOrder() {
        // Pushed before the checks below; a check that fails drops it again.
        pendingRequests.enqueue( 2 );
        String phone = recipientPhoneInput.getText().toString();
        String name = recipientNameInput.getText().toString();
        String address = addressInput.getText().toString();
        String remark = remarkInput.getText().toString();
        // The fields are checked in the order phone, name, address, and only the first empty one
        // is reported. Each failure re-enables the submit button that onClick disabled.
        if ( TextUtils.isEmpty( phone ) ) {
            submitButton.setClickable( true );
            DialogHelper.showToast( activity , "请输入联系电话" );
            pendingRequests.dequeue();
        } else if ( TextUtils.isEmpty( name ) ) {
            submitButton.setClickable( true );
            DialogHelper.showToast( activity , "请输入车辆交付人" );
            pendingRequests.dequeue();
        } else if ( TextUtils.isEmpty( address ) ) {
            submitButton.setClickable( true );
            DialogHelper.showToast( activity , "请输入详细地址" );
            pendingRequests.dequeue();

        } else {
            // When offline, code 2 stays queued, so the retry after ACT_NotNet calls submitOrder
            // again, which reads the fields afresh.
            if ( !ApiRequests.isNetworkConnected( activity ) ) {
                submitButton.setClickable( true );
                Intent intent = new Intent();
                intent.setClass( activity , ACT_NotNet.class );
                activity.startActivityForResult( intent , 9999 );
            } else {
                loadingDialog.show();
                SureOrderCallback cb = new SureOrderCallback( this );
                // quantity is sent as a decimal string, with request type 2. The typed address goes in
                // address_id and the order is delivered there (distribution_mode "2"); orders/pay takes no remark.
                ApiRequests.submitForm( phone , name , info.getId() , "" + quantity , address , "2" ,
                        prefs.getString( "access_token" ) , 2 , cb );
            }
        }
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        switch ( resultCode ) {
            case Activity.RESULT_OK:
                if ( requestCode == 9999 ) {
                    // The code on top of pendingRequests picks the request to repeat: 1 reloads the good
                    // detail and 2 resubmits the order. Both calls push their code again, and any
                    // other value on top is left in place.
                    for ( int i = 0; i < pendingRequests.size(); i++ ) {
                        if ( Integer.parseInt( pendingRequests.peek().toString() ) == 1 ) {
                            pendingRequests.dequeue();
                            loadGoodDetail();
                        } else if ( Integer.parseInt( pendingRequests.peek().toString() ) == 2 ) {
                            pendingRequests.dequeue();
                            submitOrder();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.backButton:
                backButton.setClickable( false );
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.plus:
                // quantity never goes above maxQuantity. While maxQuantity is at most
                // the current quantity, plus does nothing.
                if ( quantity < maxQuantity ) {
                    quantity++;
                    quantityText.setText( String.valueOf( quantity ) );
                    // Locale.CHINA keeps a dot as the decimal mark. With price 12.5 and quantity
                    // 2, the total reads "25.00万元".
                    totalPriceText.setText( String.format( Locale.CHINA , "%.2f万元" , (price * quantity) ) );
                    // Deposits above 9999 yuan are shown in 万元 with two decimals, and smaller ones
                    // in whole yuan. With depositPrice 0.5, quantity 2 gives 10000 and
                    // "(含1.00万元定金)", while quantity 1 gives 5000 and "(含5000元定金)".
                    if ( (depositPrice * quantity * 10000) > 9999 )
                        depositText.setText( String.format( Locale.CHINA , "(含%.2f万元定金)" , depositPrice * quantity ) );
                    else
                        depositText.setText( String.format( Locale.CHINA , "(含%.0f元定金)" , depositPrice * quantity * 10000 ) );
                    if ( quantity > 1 ) {
                        minusImage.setImageResource( R.drawable.ic_order_minus );
                        minusImage.setClickable( true );
                    }
                    // Reaching the cap greys out plus and stops its taps.
                    if ( quantity == maxQuantity ) {
                        plusImage.setImageResource( R.drawable.ic_order_plus_disable );
                        plusImage.setClickable( false );
                    }
                }
                break;
            case R.id.minus:
                // The > 0 test alone would allow 0. The lower bound of 1 comes from minus being
                // made unclickable when quantity reaches 1 below.
                if ( quantity > 0 ) {
                    quantity--;
                    quantityText.setText( String.valueOf( quantity ) );
                    totalPriceText.setText( String.format( Locale.CHINA , "%.2f万元" , (price * quantity) ) );
                    if ( (depositPrice * quantity * 10000) > 9999 )
                        depositText.setText( String.format( Locale.CHINA , "(含%.2f万元定金)" , depositPrice * quantity ) );
                    else
                        depositText.setText( String.format( Locale.CHINA , "(含%.0f元定金)" , depositPrice * quantity * 10000 ) );
                    if ( quantity == 1 ) {
                        minusImage.setImageResource( R.drawable.ic_order_minus_disable );
                        minusImage.setClickable( false );
                    }
                    // Any decrease below the cap re-enables plus.
                    if ( quantity < maxQuantity ) {
                        plusImage.setImageResource( R.drawable.ic_order_plus );
                        plusImage.setClickable( true );
                    }
                }
                break;
            case R.id.submit_button:
                if ( !ClickThrottle.isFastClick() ) {
                    // Disabled before submitting. submitOrder turns it back on after a failed
                    // check or when offline; otherwise it is not re-enabled in this class.
                    submitButton.setClickable( false );
                    submitOrder();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity( this );
    }
}
