/*
 * Changes the user's password after local checks. A save tap is throttled by ClickThrottle and
 * disables the save button before submitPassword runs. submitPassword reads the three fields and
 * rejects bad input in a fixed order with a toast. Otherwise it sends request type 5 to
 * UpdatePassCallback with the access_token and both passwords. Each early exit turns the save
 * button back on. A RESULT_OK from the no-network screen (request 9999) calls submitPassword again
 * with the fields as they are at that time.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.StringValidator;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

public class ACT_UpdatePass extends ACT implements View.OnClickListener {

    private Button backButton;
    Button saveButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * The checks run in order and the first failure wins: any field empty, new equal to old, new
     * differing from the confirmation, then length or StringValidator.isAlphanumericMixed. For
     * example, old "abc123" with new "abc123" stops at the second check, so the confirmation is
     * never compared.
     */
    private void submitPassword() {

        String oldPasswordString = oldPasswordInput.getText().toString();
        String newPasswordString = newPasswordInput.getText().toString();
        String confirmPasswordString = confirmPasswordInput.getText().toString();

        if (TextUtils.isEmpty(oldPasswordString) || TextUtils.isEmpty(newPasswordString) || TextUtils.isEmpty(confirmPasswordString)) {

            DialogHelper.showToast(activity, "密码不能为空");

            // Re-enabled because onClick turned the button off before calling; otherwise it would
            // stay dead after rejected input.
            saveButton.setClickable(true);

        } else if (TextUtils.equals(newPasswordString, oldPasswordString)){

            DialogHelper.showToast(activity, "新旧密码没区别");

            saveButton.setClickable(true);
        } else if (!TextUtils.equals(newPasswordString, confirmPasswordString)) {

            DialogHelper.showToast(activity, "两次密码不一致，请重新输入");

            saveButton.setClickable(true);
        } else if (newPasswordString.length() < 6 || !StringValidator.isAlphanumericMixed(newPasswordString)) {

            DialogHelper.showToast(activity, "请设置6-12位字母+数字组合");

            saveButton.setClickable(true);
        } else if (!ApiRequests.isNetworkConnected(activity)) {
            // The button is re-enabled before the no-network screen opens. The retry on return
            // bypasses onClick, so the button stays clickable while that request runs.
            saveButton.setClickable(true);
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {

            loadingDialog.show();

            UpdatePassCallback callback = new UpdatePassCallback(this);

            // Both passwords go through CryptoUtil.md5 before sending; request type 5.
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"), CryptoUtil.md5(oldPasswordString), CryptoUtil.md5(newPasswordString), 5, callback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_update_pass;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        saveButton = (Button) activity.findViewById(R.id.btn_save);
        oldPasswordInput = (EditText) activity.findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) activity.findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) activity.findViewById(R.id.et_confirm_password);
    }

    @Override
    protected void initData() {
        super.initData();

        eventId = "Change_Password_Go_Back_Click";

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    submitPassword();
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
                MobclickAgent.onEvent(activity, "Change_Password_Go_Back_Click");

                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.btn_save:

                MobclickAgent.onEvent(activity, "Change_Password_Save_Click");

                // A fast repeat tap is ignored. An accepted tap disables the button, and
                // submitPassword does not re-enable it on the path that sends the request.
                if (!ClickThrottle.isFastClick()) {

                    saveButton.setClickable(false);

                    submitPassword();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
