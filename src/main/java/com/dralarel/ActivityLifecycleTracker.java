/*
 * Keeps a count of started activities on a field shared with MyApplication. When the count rises
 * from zero, an analytics event with the stored buyer mobile is sent. It also records in
 * Constants.BACKGROUND whether ACT_BargainingDetail is in front.
 */
package com.dralarel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralarel.common.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final MyApplication application;

    ActivityLifecycleTracker(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every start adds one and every stop subtracts one. A value of 1 right after the
        // increment means the app has just come back from having no started activity.
        application.startedActivityCount++;
        if (application.startedActivityCount == 1) {
            String mobile = application.prefs.getString("buyer_mobile");
            if (TextUtils.isEmpty(mobile)) {
                // An absent mobile is sent as an empty string, so the event map never holds a null
                // value.
                mobile = "";
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("", mobile);
            MobclickAgent.onEvent(application.getApplicationContext(), "Application_Become_Active", param);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the simple class name is compared, so a class with that name in any package
        // matches. Foreground is set on resume but background only on stop, not on pause.
        if (TextUtils.equals(activity.getClass().getSimpleName(), "ACT_BargainingDetail")) {
            Constants.BACKGROUND = "foreground";
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (TextUtils.equals(activity.getClass().getSimpleName(), "ACT_BargainingDetail")) {
            Constants.BACKGROUND = "background";
        }
        // The flag is updated before the count drops. Reaching zero means no activity is started;
        // nothing runs in that case.
        application.startedActivityCount--;
        if (application.startedActivityCount == 0) {

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
