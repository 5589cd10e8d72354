/*
 * Builds the personal-center tab. initViews looks up the views, and initData wires each clickable
 * row to this fragment's onClick, shows the app version and requests the certification status.
 * certifyStatus decides how the authentication screen is opened. Screens that can change that
 * status are started with code 10099; a RESULT_OK for 10099, or for the no-network code 9999,
 * reloads the status, as does reloadData.
 */
package com.dralarel.module.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.FRA;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.center.ACT_Feedback;
import com.dralarel.module.center.ACT_MyBargaining;
import com.dralarel.module.center.ACT_MyInfoNew;
import com.dralarel.module.center.ACT_Ver;
import com.umeng.analytics.MobclickAgent;

public class FRA_MyNew extends FRA implements View.OnClickListener {
    private LinearLayout feedbackLayout;
    private LinearLayout verLayout;
    private LinearLayout authLayout;
    private LinearLayout bargainLayout;
    private TextView versionView;
    private TextView logoutView;
    TextView authStatusText;
    ImageView avatarImage;
    /**
     * Not assigned in this class; the authentication click treats null the same as any non-zero
     * value.
     */
    Integer certifyStatus;
    /**
     * Relies on initViews having filled the view fields; otherwise the listener calls would hit
     * null.
     */
    @Override
    protected void initData() {
        logoutView.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        verLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        bargainLayout.setOnClickListener(this);
        String curVersionName= "版本"+MyApplication.versionName;
        versionView.setText(curVersionName);
        loadCertifyStatus();
    }

    private void loadCertifyStatus() {
        // 判断网络
        if (!ApiRequests.isNetworkConnected(activity) && !ACT_NotNet.visible) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            ACT_NotNet.visible = true;
        } else {
            // Nothing in this class hides the loading dialog after showing it.
            loadingDialog.show();
            CertifyStatusCallback callback = new CertifyStatusCallback(this);
            // Request type 13 with the stored access token; the reply goes to
            // CertifyStatusCallback, which is given this fragment.
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 13, callback);
        }
    }

    public void reloadData() {
        loadCertifyStatus();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fra_my_new;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Both the no-network return and the 10099 screens lead to a
        // fresh status load, so a change made on those screens shows up.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 9999:
                        loadCertifyStatus();
                        break;
                    case 10099:
                        loadCertifyStatus();
                        break;
                }
                break;
        }
    }
    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        // Views are looked up through the activity rather than parentView, so these ids must be in
        // the activity's current view hierarchy.
        feedbackLayout = (LinearLayout) activity.findViewById(R.id.feedbackLayout);
        verLayout = (LinearLayout) activity.findViewById(R.id.verLayout);
        authLayout = (LinearLayout) activity.findViewById(R.id.authLayout);
        bargainLayout = (LinearLayout) activity.findViewById(R.id.bargainLayout);
        logoutView = (TextView)activity.findViewById(R.id.tv_my_record_logout) ;
        versionView = (TextView) activity.findViewById(R.id.tv_version);
        authStatusText = (TextView)activity.findViewById(R.id.authStatusText);
        avatarImage = (ImageView)activity.findViewById(R.id.imv_my_record_headshot);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickThrottle reports as too quick, which keeps a double tap from
        // opening a screen twice.
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_record_logout:
                // This only asks for confirmation; MyNewLogoutConfirmListener handles confirm and
                // MyNewCancelDialogListener handles cancel.
                DialogHelper.showConfirmCancelDialog(activity, "","确定要退出当前账户吗？",
                        "取消", "确认",
                        new MyNewCancelDialogListener(this), new MyNewLogoutConfirmListener(this)
                );
                break;
            case R.id.feedbackLayout:
                MobclickAgent.onEvent(activity, "Enter_Feedback_Click");
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(activity, ACT_Feedback.class);
                startActivity(feedbackIntent);
                break;
            case R.id.verLayout:
                Intent verIntent = new Intent();
                verIntent.setClass(activity, ACT_Ver.class);
                startActivity(verIntent);
                break;
            case R.id.authLayout:
                MobclickAgent.onEvent(activity, "Authentication_Click");
                // Status 0 opens the authentication screen with no extras; any other value,
                // including null before the status has loaded, adds type "1". Both use 10099, so
                // the status reloads on return.
                if (certifyStatus != null && certifyStatus == 0) {
                    Intent authIntent = new Intent();
                    authIntent.setClass(activity, ACT_AuthenticationSelf.class);
                    startActivityForResult(authIntent, 10099);
                } else {
                    Intent authIntent = new Intent();
                    authIntent.putExtra("type", "1");
                    authIntent.setClass(activity, ACT_AuthenticationSelf.class);
                    startActivityForResult(authIntent, 10099);
                }
                break;
            case R.id.bargainLayout:
                MobclickAgent.onEvent(activity, "Enter_Bargain_List_Click");
                Intent bargainIntent = new Intent();
                bargainIntent.setClass(activity, ACT_MyBargaining.class);
                startActivity(bargainIntent);
                break;
            case R.id.imv_my_record_headshot:
                MobclickAgent.onEvent(activity, "My_User_Info_Click");
                Intent infoIntent = new Intent();
                infoIntent.setClass(activity, ACT_MyInfoNew.class);
                startActivityForResult(infoIntent, 10099);
                break;
        }
    }
}
