/*
 * Phone-and-SMS-code login screen. initData attaches one text watcher to both fields, registers
 * this activity as the click listener and starts the login and send-code buttons unclickable. A
 * tap on either button first disables it. sendVerificationCode or login then validates the input
 * and either re-enables the button with a toast or sends a request. The reply goes to
 * SmsCodeResponseHandler or LoginNewResponseHandler, each built with this activity. The agreement
 * link opens ACT_Web for request 10000, and onActivityResult makes the link clickable again when
 * that returns OK.
 */
package com.dralarel.module.login;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiClient;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.PhoneValidator;
import com.dralarel.common.util.RsaEncryptor;
import com.dralarel.common.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class ACT_LoginNew extends ACT implements View.OnClickListener {
    TextView loginButton;
    TextView sendCodeText;
    EditText phoneEdit;
    EditText codeEdit;
    boolean counting;
    /**
     * Cancelled in onDestroy when set, so its callbacks stop with the activity.
     */
    CountDownTimer timer;
    private TextView agreementText;
    private ImageView logoView;

    /**
     * One watcher instance serves both edit fields, so an edit in either field runs the same
     * check.
     */
    TextWatcher textWatcher = new LoginNewTextWatcher(this);

    /**
     * 登录
     */
    private void login() {
        String code = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        // The code is checked before the phone, so when both are invalid only the code toast
        // appears. Each early return re-enables the login button, which onClick disabled before
        // calling here.
        if (TextUtils.isEmpty(code)) {
            DialogHelper.showToast(activity, "请输入验证码");
            loginButton.setClickable(true);
            return;
        } else if (!PhoneValidator.isValidPhone(phone)) {
            DialogHelper.showToast(activity, "请输入正确的手机号码");
            loginButton.setClickable(true);
            return;
        }
        // The fields are joined with "|": phone, the MD5 of the code, a seconds timestamp and two
        // fixed tokens. The timestamp is the first ten digits of the millisecond clock; for
        // example 1234567890123 becomes "1234567890".
        String payload = phone + "|"
                + CryptoUtil.md5(code) + "|"
                + String.valueOf(new Date().getTime()).substring(0, 10) + "|xflow|mobile";

        String auth = RsaEncryptor.encryptUrlSafe(activity, payload);
        // The RSA result is used twice: as the first request argument and inside this second
        // string, which CryptoUtil.md5 hashes before sending.
        String sign = auth + "|3|" + MyApplication.deviceUuid + "|xflow|mobile";

        // The marker is enqueued before the network check, so it is added whether or not the
        // request goes out.
        pendingRequests.enqueue(1);
        // The loading dialog and the request only happen when connected. On this path the login
        // button stays unclickable and this method does not re-enable it.
        if (ApiRequests.isNetworkConnected(activity)) {
            loadingDialog.show();
            LoginNewResponseHandler callback = new LoginNewResponseHandler(this);
            ApiRequests.sendRequestWithParams(auth
                    , CryptoUtil.md5(sign)
                    , code
                    , 1
                    , callback);
        } else {
            // Offline, the login button is restored here because no callback will run.
            DialogHelper.showToast(activity, "网络错误，请稍后再试");
            loginButton.setClickable(true);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        String phone = phoneEdit.getText().toString();
        // Here the marker is enqueued before the phone is validated, and neither early return
        // below removes it.
        pendingRequests.enqueue(1);
        if (!PhoneValidator.isValidPhone(phone)) {
            DialogHelper.showToast(activity, "请输入正确的手机号");
            sendCodeText.setClickable(true);
            return;
        } else if (!ApiRequests.isNetworkConnected(activity)) {
            DialogHelper.showToast(activity, "网络错误，请稍后再试");
            sendCodeText.setClickable(true);
            return;
        }
        loadingDialog.show();
        // The phone goes out with the fixed string "3" and action number 1. ACT_Register sends "1"
        // in the same position.
        ApiRequests.sendRequestWithParam(phone, "3", 1, new SmsCodeResponseHandler(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_new;
    }

    @Override
    protected void initView() {
        super.initView();
        loginButton = (TextView) activity.findViewById(R.id.login_button);
        sendCodeText = (TextView) activity.findViewById(R.id.register_send_code_text);
        agreementText = (TextView) activity.findViewById(R.id.login_text_agreement);

        phoneEdit = (EditText) activity.findViewById(R.id.register_phone_edit);
        codeEdit = (EditText) activity.findViewById(R.id.register_code_edit);
        logoView = (ImageView) activity.findViewById(R.id.login_logo);
    }

    @Override
    protected void initData() {
        super.initData();
        loginButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        loginButton.setClickable(false);
        sendCodeText.setClickable(false);
        phoneEdit.setOnFocusChangeListener(new MobileFocusListener(this));

        // Devices below KitKat get a 53dp top margin on the logo and newer ones 77dp. dpToPx
        // converts dp to pixels for the screen density.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
            params.setMargins(0, ScreenUtil.dpToPx(activity, 53), 0, 0);
            logoView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
            params.setMargins(0, ScreenUtil.dpToPx(activity, 77), 0, 0);
            logoView.setLayoutParams(params);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 10000 re-enables the agreement link. Any other request code
        // falls through to default and leaves the link disabled.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 10000) {
                    agreementText.setClickable(true);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each handled view logs an analytics event and is made unclickable before its action
        // runs, so a second tap is ignored until something re-enables it.
        switch (v.getId()) {
            case R.id.register_send_code_text:
                MobclickAgent.onEvent(this, "Verification_Code_Click");
                sendCodeText.setClickable(false);
                sendVerificationCode();
                break;
            case R.id.login_text_agreement: {
                // 协议
                MobclickAgent.onEvent(this, "Business_Agreement_Click");
                agreementText.setClickable(false);
                Intent intent = new Intent();
                intent.putExtra("title", getResources().getString(
                        R.string.other_agreement_dialog_text));
                // The agreement URL is built from ApiClient.host(), and ACT_Web shows the "title"
                // extra in its header.
                intent.putExtra("url", ApiClient.host() + "/v2/protocols/index");
                intent.setClass(activity, ACT_Web.class);
                startActivityForResult(intent,
                        10000);
            }
            break;
            case R.id.login_button:
                // 登录
                MobclickAgent.onEvent(this, "login_Click");
                loginButton.setClickable(false);
                login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null unless something assigns it, hence the check.
        if (timer != null) timer.cancel();
    }
}
