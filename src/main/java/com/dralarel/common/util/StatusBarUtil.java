/*
 * Applies whole-window system-UI styles to an activity and, where possible, colors the status bar
 * with StatusBarTintHelper. setImmersiveMode hides both system bars with sticky immersive flags
 * and asks for a white tint. setStatusBarColor makes the status bar translucent, applies a color
 * resource, and then requests a window with no title.
 */
package com.dralarel.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setImmersiveMode(Activity activity) {
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏NavigationBar
						| View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏statusBar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// The helper adds a status view only if the window is already translucent; otherwise its
		// visibility and color calls do nothing.
		StatusBarTintHelper tintHelper = new StatusBarTintHelper(activity);
		tintHelper.setStatusBarVisible(true);
		tintHelper.setStatusBarColorRes(android.R.color.white);
		

	}
	
    /**
     * colorRes is a color resource id, not a color value.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        try {
        	
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            	//透明状态栏
            	activity.getWindow().addFlags(
            			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            	
            	// The translucent flag is added first so that the helper's constructor sees it and
            	// creates the status view it then colors.
            	StatusBarTintHelper tintHelper = new StatusBarTintHelper(activity);
        		tintHelper.setStatusBarVisible(true);
        		tintHelper.setStatusBarColorRes(colorRes);
        		
            }
            
            // requestWindowFeature must run before content is set; if called later it throws, and
            // the catch below only prints the error.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
