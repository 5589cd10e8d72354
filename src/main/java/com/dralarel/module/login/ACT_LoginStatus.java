/*
 * Result screen whose title, two message lines and icon are picked from the integer "code" extra.
 * initView looks up the views and initData fills them in. Code 1105 is the value AddInfoCallback
 * sends after a successful submit, and it shows the success icon. Codes other than 1102 to 1105
 * leave the layout's own text and icon untouched. onDestroy also passes the activity to
 * AppManager.
 */
package com.dralarel.module.login;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;

public class ACT_LoginStatus extends ACT {
    private TextView titleText;
    private TextView messageText;
    private TextView hintText;
    TextView actionText;
    private ImageView statusIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_status;
    }

    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) activity.findViewById(R.id.main_title);
        messageText = (TextView) activity.findViewById(R.id.login_status_text_1);
        hintText = (TextView) activity.findViewById(R.id.login_status_text_2);
        actionText = (TextView) activity.findViewById(R.id.login_status_text_3);

        statusIcon = (ImageView) activity.findViewById(R.id.login_status_icon);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // 状态码决定显示的文字和图标
            switch (extras.getInt("code")) {
                case 1102:
                    // 1102 and 1105 share the title and hint strings and differ only in the
                    // message line and icon.
                    titleText.setText(getResources().getString(R.string.app_switch_owner_status_text_1));
                    messageText.setText(getResources().getString(R.string.app_switch_owner_status_text_2));
                    hintText.setText(getResources().getString(R.string.app_switch_owner_status_text_3));
                    statusIcon.setImageResource(R.drawable.login_status_fail);
                    break;
                case 1103:
                    titleText.setText(getResources().getString(R.string.app_switch_text_1));
                    messageText.setText(getResources().getString(R.string.app_switch_text_2));
                    hintText.setText(getResources().getString(R.string.app_switch_text_3));
                    statusIcon.setImageResource(R.drawable.login_status_ing);
                    break;
                case 1104:
                    // 1104 puts the same string in title and message and leaves hintText as the
                    // layout set it.
                    titleText.setText(getResources().getString(R.string.app_switch_owner_error_text_1));
                    messageText.setText(getResources().getString(R.string.app_switch_owner_error_text_1));
                    statusIcon.setImageResource(R.drawable.login_status_net);
                    break;
                case 1105:
                    titleText.setText(getResources().getString(R.string.app_switch_owner_status_text_1));
                    messageText.setText(getResources().getString(R.string.app_switch_owner_status_text_4));
                    hintText.setText(getResources().getString(R.string.app_switch_owner_status_text_3));
                    statusIcon.setImageResource(R.drawable.login_status_success);
                    break;
                default:
                    break;
            }
            // The back-to-login listener is attached for every code, including unknown ones, but only when
            // extras are present. Without extras, actionText has no listener.
            actionText.setOnClickListener(new BackToLoginListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removal through AppManager matches the finishActivity calls in the other screens of
        // this package.
        AppManager.getInstance().finishActivity(this);
    }

}
