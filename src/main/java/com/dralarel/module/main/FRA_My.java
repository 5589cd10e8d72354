/*
 * Presents the account tab: a header showing the stored phone number and the app version, above
 * entries for profile info, bargaining history, password change, feedback, version info and
 * logout. initViews looks up the views through the host activity; initData then wires the
 * listeners and fills in the text, so it depends on those fields already being set. onClick turns
 * a tap into a screen launch, logging an analytics event for every entry except version info, and
 * logout goes through a confirmation dialog instead.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.ui.FRA;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ScreenUtil;
import com.dralarel.module.center.ACT_Feedback;
import com.dralarel.module.center.ACT_MyBargaining;
import com.dralarel.module.center.ACT_MyInfo;
import com.dralarel.module.center.ACT_UpdatePass;
import com.dralarel.module.center.ACT_Ver;
import com.umeng.analytics.MobclickAgent;

public class FRA_My extends FRA implements View.OnClickListener {

    private LinearLayout llProfile;// 全部的个人中心模块
    private LinearLayout llMyInfo;// 个人信息
    private LinearLayout llChangePassword;// 修改密码
    private LinearLayout llFeedback;// 产品反馈
    private LinearLayout llVersion;// 版本信息
    private LinearLayout llBargain;// 讲价历史
    private ImageView ivAvatar;// 头像
    private TextView tvPhone;// 用户手机号码
    private TextView tvVersion; // 版本号
    private TextView tvLogout;// 退出
    private RelativeLayout rlHeader;// 头像整体区域

    @Override
    protected void initData() {
        // tvPhone shows the buyer_mobile preference as stored, and the version label is 版本
        // followed by MyApplication.versionName.
        tvLogout.setOnClickListener(this);
        llMyInfo.setOnClickListener(this);
        llChangePassword.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llBargain.setOnClickListener(this);
        tvPhone.setText(prefs.getString("buyer_mobile"));
        tvVersion.setText("版本" + MyApplication.versionName);
        // Below KitKat, the header is fixed at 220dp and the profile block gets margins of 8dp
        // left, 200dp top and 7dp right, converted to pixels; the 200dp top margin is 20dp less
        // than the header height. Both casts require these views' parents to be RelativeLayouts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) rlHeader
                    .getLayoutParams();
            headerParams.height = ScreenUtil.dpToPx(activity,220f);
            rlHeader.setLayoutParams(headerParams);

            RelativeLayout.LayoutParams myprofileParams = (RelativeLayout.LayoutParams) llProfile
                    .getLayoutParams();
            myprofileParams.setMargins(ScreenUtil.dpToPx(activity,8f),
                    ScreenUtil.dpToPx(activity,200f), ScreenUtil.dpToPx(activity,7f), 0);
            llProfile.setLayoutParams(myprofileParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_my;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Looked up through the activity rather than through the view argument, so these ids must
        // resolve in the activity's hierarchy when this runs.
        rlHeader = (RelativeLayout) activity.findViewById(R.id.rl_header);
        llProfile = (LinearLayout) activity.findViewById(R.id.ll_my_profile);
        llMyInfo = (LinearLayout) activity.findViewById(R.id.ll_my_info);
        llChangePassword = (LinearLayout) activity.findViewById(R.id.ll_change_password);
        llFeedback = (LinearLayout) activity.findViewById(R.id.ll_feedback);
        llVersion = (LinearLayout) activity.findViewById(R.id.ll_version);
        llBargain = (LinearLayout) activity.findViewById(R.id.ll_bargain);
        tvPhone = (TextView) activity.findViewById(R.id.tv_phone);
        tvLogout = (TextView) activity.findViewById(R.id.tv_logout);
        tvVersion = (TextView) activity.findViewById(R.id.tv_user_ver);
        ivAvatar = (ImageView) activity.findViewById(R.id.iv_avatar);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickThrottle reports as too fast are ignored outright.
        if (!ClickThrottle.isFastClick()) {// 防止重复点击
            switch (view.getId()) {
                case R.id.ll_my_info:
                    MobclickAgent.onEvent(activity, "My_User_Info_Click");
                    Intent myinfo = new Intent();
                    myinfo.setClass(activity, ACT_MyInfo.class);
                    startActivity(myinfo);
                    break;
                case R.id.ll_bargain:
                    MobclickAgent.onEvent(activity, "Enter_Bargain_List_Click");
                    Intent bargain = new Intent();
                    bargain.setClass(activity, ACT_MyBargaining.class);
                    startActivity(bargain);
                    break;
                case R.id.ll_change_password:
                    MobclickAgent.onEvent(activity, "Change_Password_Click");
                    Intent pass = new Intent();
                    pass.setClass(activity, ACT_UpdatePass.class);
                    startActivity(pass);
                    break;
                case R.id.ll_feedback:
                    MobclickAgent.onEvent(activity, "Enter_Feedback_Click");
                    Intent feedback = new Intent();
                    feedback.setClass(activity, ACT_Feedback.class);
                    startActivity(feedback);
                    break;
                case R.id.ll_version:
                    Intent ver = new Intent();
                    ver.setClass(activity, ACT_Ver.class);
                    startActivity(ver);
                    break;
                case R.id.tv_logout:
                    // Logout only opens a confirmation dialog with an empty title; what happens on
                    // cancel or confirm is left to MyCancelDialogListener and
                    // MyLogoutConfirmListener, both of which receive this fragment.
                    DialogHelper.showConfirmCancelDialog(activity, "", "确定要退出当前账户吗？", "取消",
                            "确认", new MyCancelDialogListener(this), new MyLogoutConfirmListener(this));
                    break;
            }
        }
    }
}
