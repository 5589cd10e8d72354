/*
 * Shows the user's name, mobile, company and city in four text views found by id. initData calls
 * loadUserInfo, which either opens the no-network screen under request 9999 or shows the loading
 * dialog and sends request type 8 with the stored access_token. MyInfoCallback is built around
 * this activity and receives the reply. A RESULT_OK from the no-network screen runs loadUserInfo
 * again.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

public class ACT_MyInfo extends ACT implements View.OnClickListener {

    private Button backButton;
    TextView nameView;
    TextView mobileView;
    TextView companyView;
    TextView cityView;

    /**
     * When offline, no dialog is shown and nothing is queued. The retry depends only on the 9999
     * result coming back with RESULT_OK.
     */
    private void loadUserInfo() {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {

            loadingDialog.show();

            MyInfoCallback callback = new MyInfoCallback(this);
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 8, callback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_info;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        nameView = (TextView) activity.findViewById(R.id.txt_name);
        mobileView = (TextView) activity.findViewById(R.id.txt_mobile);
        companyView = (TextView) activity.findViewById(R.id.txt_company);
        cityView = (TextView) activity.findViewById(R.id.txt_city);
    }

    @Override
    protected void initData() {
        super.initData();

        eventId = "My_User_Info_Go_Back_Click";

        backButton.setOnClickListener(this);

        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    loadUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "My_User_Info_Go_Back_Click");

                // Disabling the button first keeps repeated taps from calling finishTopActivity
                // again while this screen closes.
                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy passes this instance to AppManager.finishActivity, including destroys that
        // did not start from the back button.
        AppManager.getInstance().finishActivity(this);
    }

}
