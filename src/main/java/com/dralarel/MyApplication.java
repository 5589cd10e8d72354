/*
 * Runs app-wide startup once per process. It derives a device identifier from telephony and
 * Android IDs, then reads the version. Next it creates the shared request manager, starts push,
 * configures analytics and opens the preference store. Finally it reports a launch event and
 * registers ActivityLifecycleTracker. The tracker uses prefs and startedActivityCount from this
 * class, so it is registered last.
 */
package com.dralarel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lib.http.RequestManager;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.model.Area;
import com.dralarel.module.JPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application
{
    public static String deviceUuid;//设备唯一标识
    public static String versionName;
    public static int versionCode;
    /**
     * Package-private so ActivityLifecycleTracker can change it directly.
     */
    int startedActivityCount = 0;//统计APP前后台切换
    public static int initState;
    public static List<Area> areas; //地区参数
    public static String[] areaNames;//地区名称
    public PrefsStore prefs;

    private String maskPlaceholder = "*****************";

    private RequestManager requestManager;
    /**
     * Assumes the context belongs to this app. Before onCreate has run, the result is null.
     */
    public static RequestManager getRequestManager(Context context){
        return ((MyApplication)context.getApplicationContext()).requestManager;
    }

    public void registerLifecycleCallbacks(){
        // Activity lifecycle callbacks exist from API 14. Below that, no foreground tracking or
        // activation events happen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
    }

    /**
     * APP 程序初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initState=0;
        //初始化设备ID
        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        //得到设备序列号
        String tmDevice = "" + tm.getDeviceId();
        // Prefixing with "" turns a null result into the text "null", so hashCode below never sees
        // null.
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        //设备唯一标识
        UUID uuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // The field is static, so it is shared across the process despite the this prefix.
        this.deviceUuid = uuid.toString();
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            this.versionCode = pi.versionCode;
            this.versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        requestManager= com.lib.http.RequestManagerFactory.create(this);
        JPushManager manager = new JPushManager(this);
        manager.init();
        LogUtil.info("", "registrationID" + JPushInterface.getRegistrationID(this));

        // 友盟统计
        MobclickAgent.setDebugMode(false);
        // Turns off automatic per-activity duration tracking by the analytics library.
        MobclickAgent.openActivityDurationTrack(false);

        // Must be set before registerLifecycleCallbacks, because the tracker reads prefs on the
        // first activity start.
        prefs = new PrefsStore(getApplicationContext());
        String mobile = prefs.getString("buyer_mobile");
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("", mobile);
        MobclickAgent.onEvent(getApplicationContext(), "Application_Did_Launch", param);
        LogUtil.debug("", "");

        registerLifecycleCallbacks();
    }

}
