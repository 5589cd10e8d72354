/*
 * Timer that ACT_Guide uses to move on once it finishes. With no stored access_token it opens
 * ACT_LoginNew, otherwise ACT_Main. It then applies the pull animation and finishes the top
 * activity through AppManager. onTick is empty, so only the total duration matters.
 */
package com.dralarel.module.login;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dralarel.R;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.main.ACT_Main;

class GuideCountDownTimer extends CountDownTimer {
    final ACT_Guide guideActivity;
    public GuideCountDownTimer(ACT_Guide guideActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.guideActivity = guideActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // An empty or missing token counts as logged out and sends the user to the login screen.
        if (TextUtils.isEmpty(guideActivity.prefs.getString("access_token"))) {
            Intent intent = new Intent();
            intent.setClass(guideActivity.activity, ACT_LoginNew.class);
            guideActivity.startActivity(intent);
            // Build.VERSION.SDK is the API level as a string. ECLAIR is 5, so the animation runs
            // on API 6 and above.
            if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
                guideActivity.overridePendingTransition(
                        R.anim.pull_in, R.anim.pull_out);
            }
            AppManager.getInstance().finishTopActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(guideActivity.activity, ACT_Main.class);
            guideActivity.startActivity(intent);
            if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
                guideActivity.overridePendingTransition(
                        R.anim.pull_in, R.anim.pull_out);
            }
            AppManager.getInstance().finishTopActivity();
        }
    }
}
