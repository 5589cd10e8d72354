/*
 * Offers two delivery options and closes itself once one is picked or back is pressed. Each option
 * disables itself, sets RESULT_OK with its code and asks AppManager to finish this activity. The
 * back button finishes without calling setResult, so the caller gets the default cancelled result
 * and no "action" extra.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;

/**
 * Picker that returns the chosen delivery option to its caller as the int extra "action": 1 for
 * logistics (物流自运), 2 for self pickup (自提).
 */
public class ACT_LogisticsType extends ACT implements View.OnClickListener {

    private Button backButton;
    private TextView logisticsOption;
    private TextView selfPickupOption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_type;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = (Button) activity.findViewById( R.id.backButton );
        // onClick switches on these same ids, so the id each view is bound to decides which code
        // it returns.
        logisticsOption = (TextView) activity.findViewById( R.id.self_delivery_option );
        selfPickupOption = (TextView) activity.findViewById( R.id.courier_option );
    }

    @Override
    protected void initData() {
        super.initData();

        backButton.setOnClickListener( this );
        logisticsOption.setOnClickListener(this);
        selfPickupOption.setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.backButton:
                backButton.setClickable( false );
            AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.self_delivery_option:
                // Disabling the tapped option stops a second tap from setting the result again
                // before the screen closes.
                logisticsOption.setClickable(false);
                Intent intent = new Intent();
                intent.putExtra( "action", 1 );
                setResult( Activity.RESULT_OK, intent );
                AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.courier_option:
                selfPickupOption.setClickable(false);
                Intent intent2 = new Intent();
                intent2.putExtra( "action", 2 );
                setResult( Activity.RESULT_OK, intent2 );
                AppManager.getInstance().finishActivity(activity);
                break;
        }
    }

}
