/*
 * Lists the logistics status steps of one order in a RecyclerView. The order number comes from the
 * "ordersn" extra. When online, loadLogisticsStatus sends request type 9 to a
 * LogisticsStatusCallback that holds this activity; when offline, it opens ACT_NotNet with code
 * 9999. A RESULT_OK from that screen starts the load again.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.ACT_NotNet;

public class ACT_LogisticsStatus extends ACT implements View.OnClickListener {

    private Button backButton;
    RecyclerView statusList;
    LinearLayout emptyLayout;

    private String ordersn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_status;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = ( Button ) activity.findViewById( R.id.backButton );
        statusList = ( RecyclerView ) activity.findViewById( R.id.status_list );
        emptyLayout = ( LinearLayout ) activity.findViewById( R.id.empty_layout );

        // A RecyclerView lays out no items without a layout manager, so a LinearLayoutManager,
        // which is vertical by default, is set here once.
        statusList.setLayoutManager( new LinearLayoutManager( activity ) );
    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener( this );

        // Without extras, nothing is requested and the list stays empty.
        if ( getIntent() != null && getIntent().getExtras() != null ) {
            ordersn = getIntent().getExtras().getString( "ordersn" );
            loadLogisticsStatus();
        }
    }

    private void loadLogisticsStatus() {
        if ( !ApiRequests.isNetworkConnected( activity ) ) {
            Intent intent = new Intent();
            intent.setClass( activity , ACT_NotNet.class );
            activity.startActivityForResult( intent , 9999 );
        } else {
            loadingDialog.show();
            LogisticsStatusCallback cb = new LogisticsStatusCallback( this );
            ApiRequests.sendRequestWithParam( prefs.getString( "access_token" ) , ordersn , 9 , cb );
        }
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        // Only RESULT_OK triggers a retry, so a cancelled no-network screen leaves the list
        // unloaded.
        switch ( resultCode ) {
            case Activity.RESULT_OK:
                if ( requestCode == 9999 ) {
                    loadLogisticsStatus();
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.backButton:
                // Disabled first, so repeated taps do not call finishTopActivity more than once.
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
