/*
 * Tints a translucent status bar and navigation bar by adding plain views to the activity's decor
 * view, sized from a SystemBarConfig. The constructor decides translucency first, from theme
 * attributes and window flags, then builds the config, then adds only the views that apply. Each
 * added view starts hidden. The color and visibility setters act on the status view only, and only
 * when status translucency was detected at construction.
 */
package com.dralarel.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 状态栏着色帮助类
 */
public class StatusBarTintHelper {

	static String mainKeysProp;
	// 通过反射读取系统属性 qemu.hw.mainkeys
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class sysPropClazz = Class
						.forName("android.os.SystemProperties");
				Method getPropMethod = sysPropClazz.getDeclaredMethod("get",
						String.class);
				getPropMethod.setAccessible(true);
				mainKeysProp = (String) getPropMethod.invoke(null,
						"qemu.hw.mainkeys");
			} catch (Throwable e) {
				// Any failure, such as the class or method being absent or inaccessible, leaves
				// the property null.
				mainKeysProp = null;
			}
		}

	}

	private final SystemBarConfig config;
	private boolean statusTranslucent;
	private boolean navTranslucent;
	private boolean visible;

	private View statusBarView;
	private View navBarView;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public StatusBarTintHelper(Activity act) {
		Window win = act.getWindow();
		final ViewGroup decor = (ViewGroup) win.getDecorView();
		// Below API 19 both flags stay false, so no views are added and the setters do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int[] attrs = { android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation };
			TypedArray a = act.obtainStyledAttributes(attrs);
			try {
				this.statusTranslucent = a.getBoolean(0, false);
				this.navTranslucent = a.getBoolean(1, false);
			} finally {
				// recycle runs in finally so the TypedArray is returned even if a read throws.
				a.recycle();
			}
			WindowManager.LayoutParams winParams = win.getAttributes();
			// Window flags can turn translucency on even when the theme attributes leave it off.
			if ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & winParams.flags) != 0) {
				this.statusTranslucent = true;
			}
			if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				this.navTranslucent = true;
			}
		}
		this.config = new SystemBarConfig(act, this.statusTranslucent,
				this.navTranslucent);
		// The config is built before this reset; without a navigation bar no nav view is added and
		// the status view gets no right margin.
		if (!this.config.hasNavBar()) {
			this.navTranslucent = false;
		}

		if (this.statusTranslucent) {
			this.addStatusBarView(act, decor);
		}

		if (this.navTranslucent) {
			this.addNavBarView(act, decor);
		}

	}

	private void addStatusBarView(Context c, ViewGroup decor) {
		this.statusBarView = new View(c);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, this.config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// When the navigation bar sits at the side, the status view stops short by the bar's width
		// so the two don't overlap.
		if (this.navTranslucent && !this.config.isNavigationAtBottom()) {
			params.rightMargin = this.config.getNavBarWidth();
		}

		this.statusBarView.setLayoutParams(params);
		this.statusBarView.setBackgroundColor(-1728053248);
		// Hidden until setStatusBarVisible(true) is called.
		this.statusBarView.setVisibility(View.GONE);
		decor.addView(this.statusBarView);
	}

	private void addNavBarView(Context c, ViewGroup decor) {
		this.navBarView = new View(c);
		android.widget.FrameLayout.LayoutParams params;
		if (this.config.isNavigationAtBottom()) {
			// A bottom bar gets full width and Gravity.BOTTOM.
			params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					this.config.getNavBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			// A side bar gets full height and Gravity.RIGHT.
			params = new android.widget.FrameLayout.LayoutParams(
					this.config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}

		this.navBarView.setLayoutParams(params);
		this.navBarView.setBackgroundColor(-1728053248);
		this.navBarView.setVisibility(View.GONE);
		decor.addView(this.navBarView);
	}

	public void setStatusBarColorRes(int colorRes) {
		// statusBarView exists only when status translucency was detected, so this guard keeps the
		// call from touching a null view.
		if (this.statusTranslucent) {
			this.statusBarView.setBackgroundResource(colorRes);
		}

	}

	public void setStatusBarVisible(boolean visible) {
		// The flag is stored even when there is no status view to show or hide.
		this.visible = visible;
		if (this.statusTranslucent) {
			this.statusBarView
					.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}
