/*
 * Registration screen for a phone, an SMS code and a password. A click disables the tapped button
 * and calls sendCode or register. Each one either re-enables the button with a toast on bad input,
 * opens ACT_NotNet for request 9999 when offline, or sends a request handled by
 * RegisterSmsResponseHandler or RegisterResponseHandler. The number enqueued on pendingRequests
 * before going offline lets onActivityResult replay the interrupted action. The title back button,
 * hardware back and a value-1 result on request 10000 all finish the screen with RESULT_OK through
 * AppManager.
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
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.PhoneValidator;
import com.dralarel.common.util.StringValidator;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

public class ACT_Register extends ACT implements View.OnClickListener {

    boolean busy;
    /**
     * Cancelled in onDestroy when set.
     */
    CountDownTimer timer;
    private Button backButton;
    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    TextView sendCodeText;
    TextView nextStepText;
    private ImageView visibilityToggle;
    /**
     * Starts false, matching the hidden password input type that initData sets.
     */
    private boolean passwordVisible;
    /**
     * One watcher serves all three fields, so each edit re-evaluates the whole form.
     */
    TextWatcher textWatcher = new RegisterTextWatcher(this);


    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString();
        // onActivityResult reads these action numbers back from pendingRequests after ACT_NotNet returns: 1
        // reruns sendCode and 2 reruns register.
        pendingRequests.enqueue(1);
        // A bad phone dequeues the marker it just added, so nothing is left to replay for this
        // attempt.
        if (!PhoneValidator.isValidPhone(phone)) {
            DialogHelper.showToast(activity, "手机号错误");
            sendCodeText.setClickable(true);
            pendingRequests.dequeue();
            return;
        } else if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            sendCodeText.setClickable(true);
            return;
        }
        loadingDialog.show();
        // The phone goes out with the fixed string "1" and action number 1.
        ApiRequests.sendRequestWithParam(phone, "1", 1, new RegisterSmsResponseHandler(this));
    }

    /**
     * 注册
     */
    private void register() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // 密码规则与手机号校验
        if (password.length() >= 6 && StringValidator.isAlphanumericMixed(password)) {
            // This check comes before the enqueue, so a bad phone leaves no marker behind.
            if (!PhoneValidator.isValidPhone(phone)) {
                DialogHelper.showToast(activity, "手机号错误");
                nextStepText.setClickable(true);
                return;
            }
            pendingRequests.enqueue(2);
            if (ApiRequests.isNetworkConnected(activity)) {
                loadingDialog.show();
                // Phone, password and code go into the callback's constructor, so it holds them
                // when the reply arrives.
                RegisterResponseHandler callback = new RegisterResponseHandler(this, phone, password, code);

                // Phone and code are sent with the fixed "1" and action number 2.
                ApiRequests.sendRequestWithParams(phone
                        , code, "1", 2, callback);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, ACT_NotNet.class);
                activity.startActivityForResult(intent, 9999);
                nextStepText.setClickable(true);
            }
        } else {
            DialogHelper.showToast(activity, getResources().getString(R.string.password_verification_text));
            nextStepText.setClickable(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.main_title_back_button);
        phoneEdit = (EditText) activity.findViewById(R.id.register_phone_edit);
        codeEdit = (EditText) activity.findViewById(R.id.register_code_edit);
        passwordEdit = (EditText) activity.findViewById(R.id.register_password_edit);
        sendCodeText = (TextView) activity.findViewById(R.id.register_send_code_text);
        nextStepText = (TextView) activity.findViewById(R.id.register_next_step_text);

        visibilityToggle = (ImageView) activity.findViewById(R.id.register_pwd_visible_button);
    }

    @Override
    protected void initData() {
        super.initData();
        eventId = "Register_Go_Back_Click";
        backButton.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);

        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        nextStepText.setClickable(false);
        sendCodeText.setClickable(false);
        // The password starts masked; the visibility toggle switches between this variation and
        // the visible one.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Returning OK from request 10000 resets the send-code label and clears the code
                // field. A "value" extra of 1 also ends this screen with RESULT_OK.
                if (requestCode == 10000) {
                    sendCodeText.setText(getResources().getString(R.string.register_send_code_text));
                    codeEdit.setText("");
                    if (data != null && data.getExtras().getInt("value") == 1) {
                        setResult(RESULT_OK);
                        AppManager.getInstance().finishTopActivity();
                    }

                }
                // Request 9999 means the user came back from ACT_NotNet. The pending action on
                // pendingRequests is popped and run again.
                if (requestCode == 9999) {
                    // Each pass peeks at the head and parses its string form. Only 1 or 2 leads to
                    // a dequeue and a rerun. The rerun methods may enqueue a marker again, and
                    // size() is re-read on every pass.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            sendCode();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            pendingRequests.dequeue();
                            register();
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_next_step_text:
                nextStepText.setClickable(false);
                register();
                MobclickAgent.onEvent(this, "Register_Next_Step_Click");
                break;
            case R.id.register_send_code_text:
                sendCodeText.setClickable(false);
                sendCode();
                break;
            case R.id.register_pwd_visible_button:
                // The icon and the input variation switch together; passwordVisible flips only
                // after both are set.
                if (!passwordVisible) {
                    visibilityToggle
                            .setImageResource(R.drawable.register_pwd_button);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    visibilityToggle
                            .setImageResource(R.drawable.pwd_visible_button);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // The cursor is placed after the last character, so typing continues at the end
                // after the switch.
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            // The back button is disabled before finishing so a second tap does nothing during the
            // close.
            case R.id.main_title_back_button: {
                backButton.setClickable(false);
                setResult(RESULT_OK);
                MobclickAgent.onEvent(this, "Register_Go_Back_Click");
                AppManager.getInstance().finishTopActivity();
            }
            break;
            default:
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed here. It sets RESULT_OK and finishes through AppManager, and
        // returning true keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            AppManager.getInstance().finishTopActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
