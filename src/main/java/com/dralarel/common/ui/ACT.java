/*
 * Base activity for screens: onCreate forces portrait, colours the status bar, registers the
 * activity with AppManager, inflates the subclass layout, and sets prefs, the stored uid and the
 * shared image loader before calling initView and then initData. onStart runs a notification
 * reminder that is throttled by a millisecond timestamp kept in prefs. The back key is consumed
 * and closes the screen through AppManager, optionally logging eventId to analytics. onDestroy
 * cancels HTTP requests tagged with this activity and unregisters it from AppManager.
 */
package com.dralarel.common.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DateUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.NotificationUtil;
import com.dralarel.common.util.ObjectQueue;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.common.util.StatusBarUtil;
import com.dralarel.common.view.LoadingDialog;
import com.dralarel.module.main.FRA_Home_New;
import com.umeng.analytics.MobclickAgent;

public abstract class ACT extends FragmentActivity {
	public String uid;

	public PrefsStore prefs;

	public Activity activity;
	protected String eventId = "";

	public View contentView;

	public ObjectQueue pendingRequests;

	public LoadingDialog loadingDialog;

	public ImageLoaderHelper imageLoader;

	protected abstract int getLayoutId();

	protected void initView() {
	}

	protected void initData() {
	}

	/**
	 * Static, so it is shared by every ACT subclass in the process; only the over-seven-days
	 * branch reads and sets it, so the first-run prompt ignores it.
	 */
	public static boolean notificationDialogShown;//本次运行只显示一次提醒

	public void checkNotificationSettings() {
		// Skipped on the login and guide screens, and on the main screen while the home advert is
		// shown (and before its answer). Matching is by simple class name, so renaming those activities
		// changes this.
		if (!TextUtils.equals(getClass().getSimpleName(), "ACT_LoginNew")
				&& !TextUtils.equals(getClass().getSimpleName(), "ACT_Guide")) {

			if (TextUtils.equals(getClass().getSimpleName(), "ACT_Main")) {
				if (FRA_Home_New.advertShown) {
					return;
				}
			}

			// Holds epoch milliseconds as a string; empty means no reminder time has been recorded
			// yet.
			String messageSettingDialogShowTime = prefs
					.getString("messageSettingDialogShowTime");
			if (TextUtils.isEmpty(messageSettingDialogShowTime)) {
				String firstInstallTime = "";
				try {
					// If the package lookup fails, nothing is stored and the next onStart takes
					// this first-run branch again.
					firstInstallTime = getApplicationContext()
							.getPackageManager().getPackageInfo(
									getPackageName(), 0).firstInstallTime + "";
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(firstInstallTime)) {
					prefs.putString(
							"messageSettingDialogShowTime",
							firstInstallTime);
				}
				if (!NotificationUtil.isNotificationEnabled(activity)) {
					DialogHelper.showPromptDialog(activity);
				}
			} else {
				// Example: a timestamp stored 8 days ago gives 691200 seconds, which is at least
				// 604800, so this is true.
				boolean isOlderThanSevenDays = DateUtil
						.isOlderThanWeek(messageSettingDialogShowTime);
				LogUtil.info("ym",
						NotificationUtil.isNotificationEnabled(activity)
								+ "通知开关");
				if (isOlderThanSevenDays
						&& !NotificationUtil.isNotificationEnabled(activity)) {
					if (!notificationDialogShown) {
						DialogHelper.showPromptDialog(activity);
						notificationDialogShown = true;
					}
					// The timestamp is reset even when the static flag suppressed the dialog, so
					// the next reminder is again at least seven days away.
					prefs
							.putString(
									"messageSettingDialogShowTime",
									System.currentTimeMillis() + "");
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set first, because every helper below takes activity as its context.
		activity = ACT.this;
		pendingRequests = new ObjectQueue();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置默认竖屏

		StatusBarUtil
				.setStatusBarColor(activity, R.color.title_layout_bg_color);

		AppManager.getInstance().pushActivity(activity);

		loadingDialog = DialogHelper.createLoadingDialog(activity);

		contentView = getLayoutInflater().inflate(getLayoutId(), null);
		setContentView(contentView);
		// onStart runs after onCreate, so prefs is already set when checkNotificationSettings
		// reads it.
		prefs = new PrefsStore(activity);
		uid = prefs.getString("uid");
		imageLoader = ImageLoaderHelper.getInstance(activity);

		// Subclass hooks run only after all the shared fields above are ready.
		initView();

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.lib.http.RequestManager requestManager = MyApplication.getRequestManager(activity);
		if (requestManager != null) {
			requestManager.cancelAll(this);
		}
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returning true stops the default back handling; AppManager closes the activity instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(eventId)) {
				MobclickAgent.onEvent(activity, eventId);
			}
			AppManager.getInstance().finishActivity(activity);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// ACT_Main is left out of analytics page tracking by simple class name; all other
		// activities report a page end here and a page start in onResume.
		if (!TextUtils.equals(getClass().getSimpleName(), "ACT_Main"))
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.equals(getClass().getSimpleName(), "ACT_Main"))
			MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		checkNotificationSettings();
	}

}
