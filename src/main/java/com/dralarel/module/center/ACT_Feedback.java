/*
 * Lets the user type feedback text and send it. A submit tap is throttled, disables the button and
 * calls submitFeedback. That method rejects empty text with a toast, opens ACT_NotNet with request
 * code 9999 when offline, or shows the loading dialog and sends the text as request type 10 with a
 * FeedbackCallback. A RESULT_OK for 9999 calls submitFeedback again with the text as it is then.
 * Both buttons also log an analytics event before acting.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户反馈
 */
public class ACT_Feedback extends ACT implements View.OnClickListener {
    private EditText etFeedback;
    Button btnSubmit;
    private Button btnBack;

    @Override
    protected int getLayoutId() {
        return R.layout.act_center_feedback;
    }

    /*
    * init
    * */
    @Override
    protected void initView() {
        super.initView();
        btnBack = (Button) activity.findViewById(R.id.btn_back);
        btnSubmit = (Button) activity.findViewById(R.id.btn_submit);
        etFeedback = (EditText) activity.findViewById(R.id.et_feedback);
    }

    @Override
    protected void initData() {
        super.initData();

        // The inherited eventId is set to the back-click event name, the same one onClick logs for
        // the back button.
        eventId = "Feedback_Go_Back_Click";
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Keeps the soft keyboard shown so the user can type straight away.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /*
    * Activity Result
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    // Re-reads the edit text, so anything typed while the no-network screen was up
                    // is what gets sent.
                    submitFeedback();
                }
                break;

            default:
                break;
        }
    }

    /*
    * on Click
    * */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "Feedback_Go_Back_Click");
                btnBack.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.btn_submit:
                MobclickAgent.onEvent(activity, "Feedback_Submit_Click");
                // The event is logged for every tap, but only taps not dropped by the throttle
                // disable the button and submit.
                if (!ClickThrottle.isFastClick()) {
                    btnSubmit.setClickable(false);
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    /*
    * net request
    * */

    private void submitFeedback() {
        String content = etFeedback.getText().toString();
        // Empty text re-enables the button, since onClick disabled it before calling here.
        if (TextUtils.isEmpty(content)) {
            DialogHelper.showToast(activity, "意见反馈不能为空");
            btnSubmit.setClickable(true);
        } else {
            if (!ApiRequests.isNetworkConnected(activity)) {
                // Re-enabled when offline so the user can retry by hand if ACT_NotNet is left
                // without RESULT_OK.
                btnSubmit.setClickable(true);
                Intent intent = new Intent();
                intent.setClass(activity, ACT_NotNet.class);
                activity.startActivityForResult(intent, 9999);
            } else {
                loadingDialog.show();
                FeedbackCallback callback = new FeedbackCallback(ACT_Feedback.this);
                // The feedback text goes in the parameter slot that the detail screens use for the
                // bargain id.
                ApiRequests.sendRequestWithParam(prefs.getString("access_token"), content, 10, callback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, so AppManager is handed this instance however the screen
        // ends, not only through the back button.
        AppManager.getInstance().finishActivity(this);
    }
}
