/*
 * Resets a forgotten password in two server calls: first sending a verification code to the phone,
 * then submitting that code with the new password. All three fields share one text watcher, and
 * both action buttons start unclickable. Each action disables its button and queues a request type
 * (1 for the code, 2 for the reset). With no network it opens the no-network screen, and
 * onActivityResult replays the queued type. The eye icon toggles whether the password is shown,
 * and onDestroy cancels the countdown timer if one exists.
 */
package com.dralarel.module.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.PhoneValidator;
import com.dralarel.common.util.RsaEncryptor;
import com.dralarel.common.util.StringValidator;
import com.dralarel.module.ACT_NotNet;

import java.util.Date;

/**
 * Title:忘记密码
 */
public class ACT_Forget extends ACT implements View.OnClickListener {

    private Button backButton;
    private ImageView eyeIcon;

    /**
     * False while the password is masked; flipped after each eye tap.
     */
    private boolean passwordVisible;

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;

    TextView sendCodeView;
    TextView resetView;
    boolean counting;
    /**
     * Cancelled in onDestroy when non-null, so a running countdown does not outlive the screen.
     */
    CountDownTimer timer;

    /**
     * One watcher instance, holding this activity, receives edits from all three fields.
     */
    TextWatcher watcher = new ForgetTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget;
    }


    @Override
    protected void initView() {
        super.initView();
        backButton= (Button) activity.findViewById(R.id.iv_back);
        phoneEdit= (EditText) activity.findViewById(R.id.et_phone_num);
        codeEdit= (EditText) activity.findViewById(R.id.et_code);
        passwordEdit= (EditText) activity.findViewById(R.id.et_password);
        sendCodeView= (TextView) activity.findViewById(R.id.tv_service_code);
        resetView= (TextView) activity.findViewById(R.id.tv_reset_password);
        eyeIcon= (ImageView) activity.findViewById(R.id.iv_eye);


    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        resetView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        // Both actions start disabled; in this class only the failure and no-network paths make
        // them clickable again.
        resetView.setClickable(false);
        sendCodeView.setClickable(false);
        // Starts masked, which matches passwordVisible being false.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

    }

    //发送验证码
    private void sendCode(){
        String phone=phoneEdit.getText().toString();
        // Queued before validation; an invalid number dequeues it again before returning.
        pendingRequests.enqueue(1);
        if (!PhoneValidator.isValidPhone(phone)) {
            DialogHelper.showToast(activity,"手机号错误");
            sendCodeView.setClickable(true);
            pendingRequests.dequeue();
            return;
        }
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            sendCodeView.setClickable(true);
        } else {
            loadingDialog.show();
            ForgetCodeCallback forgetCodeCallback=new ForgetCodeCallback(this);
            ApiRequests.sendRequestWithParam(phone,"2",1,forgetCodeCallback);
        }
    }

    //执行密码重设
    private void resetPassword(){
        String code=codeEdit.getText().toString();
        String password=passwordEdit.getText().toString();
        String phone=phoneEdit.getText().toString();
        // Same credential layout as the other login screens: phone|md5(password)|ten-digit seconds
        // timestamp|YOUR_APP_ID|mobile, RSA-encrypted URL-safe. It is built before the phone check
        // runs.
        String secret= RsaEncryptor.encryptUrlSafe(activity,
                phone + "|" + CryptoUtil.md5(password) + "|" + String.valueOf(new Date().getTime()).substring(0, 10) + "|YOUR_APP_ID|mobile");
        pendingRequests.enqueue(2);
        if (!PhoneValidator.isValidPhone(phone)) {
            DialogHelper.showToast(activity,"手机号错误");
            resetView.setClickable(true);
            pendingRequests.dequeue();
            return;
        }
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            resetView.setClickable(true);
        } else {
            loadingDialog.show();
            ForgetResetCallback forgetResetCallback=new ForgetResetCallback(this);
            // Signature is the MD5 of secret|3|code|YOUR_APP_ID|mobile. The 3 in that text matches
            // the 3 passed as the request argument.
            ApiRequests.sendRequestWithParams(secret, CryptoUtil.md5(secret+"|3|"+code+"|YOUR_APP_ID|mobile"),code, 3, forgetResetCallback);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // For 9999, queued entries are replayed by type: 1 runs sendCode and 2 runs
                // resetPassword. Each entry is dequeued first, because both methods queue their
                // type again.
                if (requestCode == 9999) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString())==1) {
                            pendingRequests.dequeue();
                            sendCode();
                        } else
                        if (Integer.parseInt(pendingRequests.peek().toString())==2) {
                            pendingRequests.dequeue();
                            resetPassword();
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backButton.setClickable(false);
                setResult(RESULT_OK);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.tv_service_code:
                sendCodeView.setClickable(false);
                sendCode();
                break;
            case R.id.iv_eye:
                if (!passwordVisible) {
                    // Visible mode uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and masked mode uses
                    // TYPE_TEXT_VARIATION_PASSWORD, both with TYPE_CLASS_TEXT. The cursor is then
                    // put back at the end of the text.
                    eyeIcon.setImageResource(R.drawable.register_pwd_button);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    eyeIcon.setImageResource(R.drawable.pwd_visible_button);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.tv_reset_password:
                String code=codeEdit.getText().toString();
                String password=passwordEdit.getText().toString();
                String phone=phoneEdit.getText().toString();
                // The password rule is checked first. On failure the reset button is left alone,
                // because it has not yet been disabled.
                if(!StringValidator.isAlphanumericMixed(password)){
                    DialogHelper.showToast(activity,getResources().getString(R.string.password_verification_text));
                    return;
                }
                resetView.setClickable(false);
                resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            setResult(RESULT_OK);
            AppManager.getInstance().finishTopActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
