/*
 * Signs a user in with phone, password and a server image captcha, and links to registration and
 * password recovery. On start, initCaptcha loads a captcha directly unless MyApplication.initState
 * is 0, in which case it requests the version first. login checks input, builds the shared RSA
 * credential and an MD5 signature that includes the device uuid and the captcha, then sends it or
 * opens the no-network screen. Queued types (1 login, 2 captcha setup) let onActivityResult replay
 * them. The static downloadApk fetches an update package through DownloadManager, or hands the URL
 * to a viewer.
 */
package com.dralarel.module.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiClient;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.DownloadManagerUtil;
import com.dralarel.common.util.PhoneValidator;
import com.dralarel.common.util.RsaEncryptor;
import com.dralarel.module.ACT_NotNet;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * Description:登录
 */
public class ACT_Login extends ACT implements View.OnClickListener {

    private TextView registerView;
    TextView loginView;

    private TextView forgetView;
    private boolean passwordVisible;

    ImageView captchaImage;
    private ImageView eyeIcon;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText captchaEdit;

    Bitmap captchaBitmap;
    String[] mimeTypes = {"image/png", "image/jpeg"};

    TextWatcher watcher = new LoginTextWatcher(this);

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void downloadApk(String url, Context context) {
        // If DownloadManagerUtil reports the system downloader available, the file is queued into
        // the public Downloads folder. Otherwise the URL is opened with an ACTION_VIEW intent.
        if (DownloadManagerUtil.isAvailable(context)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Only a non-empty URL containing http is queued; any other value shows a failure
            // toast and nothing is enqueued.
            if (TextUtils.isEmpty(url) || !url.contains("http")) {
                DialogHelper.showToast(context, "下载失败");
                return;
            }
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("汇行版本下载");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "汇行.apk");
            request.setDescription("汇行最新版版本下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);
            //保存下载任务的id
            context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).edit().putLong("plato", downloadId).commit();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    //执行登录
    private void login() {
        String captcha=captchaEdit.getText().toString();
        String password=passwordEdit.getText().toString();
        String phone=phoneEdit.getText().toString();
        // The captcha is checked before the phone, and the password is not checked here. Each
        // failure re-enables the login view that onClick disabled.
        if(TextUtils.isEmpty(captcha)){
            DialogHelper.showToast(activity,"请输入验证码");
            loginView.setClickable(true);
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)){
            DialogHelper.showToast(activity,"手机号错误");
            loginView.setClickable(true);
            return;
        }
        // Credential is phone|md5(password)|first ten digits of the current
        // milliseconds|YOUR_APP_ID|mobile, RSA-encrypted URL-safe. Example: 1234567890123 gives
        // 1234567890.
        String secret= RsaEncryptor.encryptUrlSafe(activity,
                phone + "|" + CryptoUtil.md5(password) + "|" + String.valueOf(new Date().getTime()).substring(0,10) + "|YOUR_APP_ID|mobile");

        // Signature text is secret|3|device uuid|captcha|YOUR_APP_ID|mobile; its MD5 is sent with
        // the secret and the captcha.
        String sign= secret + "|3|" + MyApplication.deviceUuid + "|" + captcha + "|YOUR_APP_ID|mobile";
        // Type 1 is queued so that a return from the no-network screen runs login again.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            loginView.setClickable(true);
        } else {
            loadingDialog.show();
            LoginResponseHandler loginResponseHandler=new LoginResponseHandler(this);
            ApiRequests.sendRequestWithParams(secret, CryptoUtil.md5(sign),captcha, 1, loginResponseHandler);
        }
    }

    //刷新验证码
    final void refreshCaptcha() {
        // Posts refresh=1 and source=3 to the captcha endpoint, and CaptchaUrlHandler gets this
        // activity to process the reply. The xagent header is added on the shared
        // ApiClient.client, so it stays on that client's later requests as well.
        RequestParams params = new RequestParams();
        params.put("refresh",1);
        params.put("source",3);
        Log.e("url", ApiClient.host() + "/v2/codes/captcha");
        ApiClient.client.addHeader("xagent","android");
        ApiClient.client.post(ApiClient.host() + "/v2/codes/captcha", params, new CaptchaUrlHandler(this));
    }

    //查看更新
    private void initCaptcha() {
            // A nonzero initState goes straight to a captcha refresh. When it is 0, type 2 is
            // queued and the version is requested, or the no-network screen opens.
            if (MyApplication.initState != 0) {
                refreshCaptcha();
            } else {
                pendingRequests.enqueue(2);
                if (!ApiRequests.isNetworkConnected(activity)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_NotNet.class);
                    activity.startActivityForResult(intent, 9999);
                } else {
                    VersionCheckCallback versionCheckCallback=new VersionCheckCallback(this);
                    ApiRequests.getVersion(1, versionCheckCallback);
                }
            }
        }


    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initView() {
        super.initView();
        loginView = (TextView) activity.findViewById(R.id.tv_login);
        registerView = (TextView) activity.findViewById(R.id.tv_register);
        forgetView = (TextView) activity.findViewById(R.id.tv_forget_password);
        eyeIcon = (ImageView) activity.findViewById(R.id.iv_eye);
        captchaImage= (ImageView) activity.findViewById(R.id.iv_captcha);
        passwordEdit= (EditText) activity.findViewById(R.id.et_password);
        phoneEdit= (EditText) activity.findViewById(R.id.et_phone_num);
        captchaEdit= (EditText) activity.findViewById(R.id.et_code);
    }

    @Override
    protected void initData() {
        super.initData();
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        eyeIcon.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        phoneEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        captchaEdit.addTextChangedListener(watcher);
        // Login starts disabled; the failure paths in login make it clickable again.
        loginView.setClickable(false);
        initCaptcha();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    // For 9999, type 1 runs login and type 2 runs initCaptcha. Each entry is
                    // dequeued first because both methods queue their type again, and the second
                    // check reads the new head.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString())==1) {
                            pendingRequests.dequeue();
                            login();
                        }
                        if (Integer.parseInt(pendingRequests.peek().toString())==2) {
                            pendingRequests.dequeue();
                            initCaptcha();
                        }
                    }
                }
                // Register and forget both use 10001, so a return from either screen re-enables
                // both links.
                if(requestCode==10001){
                    registerView.setClickable(true);
                    forgetView.setClickable(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees the captcha pixels, and nulling the field keeps the recycled bitmap from
        // being used again.
        if (captchaBitmap != null) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
        System.gc();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register://注册
                MobclickAgent.onEvent(this, "Registration_Click");
                registerView.setClickable(false);
                // Password and captcha are cleared before the next screen opens, while the phone
                // number is kept.
                passwordEdit.setText("");
                captchaEdit.setText("");
                Intent registerIntent=new Intent();
                registerIntent.setClass(activity,ACT_Register.class);
                startActivityForResult(registerIntent, 10001);
                break;
            case R.id.tv_forget_password:
                forgetView.setClickable(false);
                passwordEdit.setText("");
                captchaEdit.setText("");
                Intent intent=new Intent();
                intent.setClass(activity,ACT_Forget.class);
                startActivityForResult(intent, 10001);
                break;
            case R.id.iv_eye:
                // Swaps the icon and input type, then moves the cursor to the end of the text.
                if (!passwordVisible) {
                    eyeIcon.setImageResource(R.drawable.register_pwd_button);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    eyeIcon.setImageResource(R.drawable.pwd_visible_button);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.iv_captcha:
                MobclickAgent.onEvent(this, "Verification_Code_Click");
                // Tapping the image fetches a new captcha from the server.
                refreshCaptcha();//重新获取验证码图片
                break;
            case R.id.tv_login:
                MobclickAgent.onEvent(this, "login_Click");
                loginView.setClickable(false);
                login();
                break;
            default:
                break;
        }
    }
}
