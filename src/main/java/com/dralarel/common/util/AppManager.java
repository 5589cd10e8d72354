/*
 * Keeps one process-wide stack of open activities, with the newest on top, and finishes them
 * singly, all but the bottom one, or all at once. The singleton is built on the first getInstance
 * call and the stack on the first pushActivity call. Because of that, methods that read the stack
 * without a null check need at least one earlier push. exitApp finishes everything, reads the
 * stored buyer mobile through PrefsStore, logs a termination analytics event, then kills the
 * process.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Stack;

public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * Every step runs inside one try, so an exception from any step skips the steps after it,
	 * including the process kill, and the method returns quietly.
	 */
	public void exitApp(Context context) {
		try {
			finishAllActivities();
			prefs = new PrefsStore(context);
			String buyer_mobile = prefs.getString("buyer_mobile");
			if (TextUtils.isEmpty(buyer_mobile)) {
				// An empty or missing stored number is replaced by a fixed placeholder text, so
				// the event always carries a value.
				buyer_mobile = "暂无";
			}
			HashMap<String, String> map = new HashMap<>();
			map.put("手机号", buyer_mobile);
			MobclickAgent.onEvent(context, "Application_Will_Terminate",
					map);
			
			// killProcess ends the current process; System.exit is reached only if the kill has
			// not already ended it.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			
		}
	}

	public Activity currentActivity() {
		Activity activity = null;
		// Returns null when nothing has been pushed yet or the stack is empty; otherwise the most
		// recently pushed activity.
		if (activityStack != null && !activityStack.isEmpty()) {
			activity = activityStack.lastElement();
		}
		return activity;
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity is removed from the stack before finish() is called, so the stack no
			// longer lists it.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void finishTopActivity() {
		if (activityStack != null && activityStack.size() != 0) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * Finishes every activity except the bottom one of the stack.
	 */
	public void finishOtherActivities() {
		// The loop walks from the top down to index 1, so removing index i never shifts an entry
		// still to be visited, and index 0 stays.
		for (int i = activityStack.size() - 1; i > 0; i--) {
			activityStack.get(i).finish();
			activityStack.remove(i);
		}
	}

	public void finishAllActivities() {
		int len = activityStack.size();
		for (int i = 0; i < len; i++) {
			// Null entries and activities already finishing are skipped, but the whole stack is
			// emptied afterwards either way.
			if (activityStack.get(i) != null) {
				Activity activity = activityStack.get(i);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		activityStack.removeAllElements();
		activityStack.clear();
	}

	/**
	 * Filled in by exitApp, so it is null until exitApp has run.
	 */
	public PrefsStore prefs;

}
