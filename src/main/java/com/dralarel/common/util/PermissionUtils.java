/*
 * Checks a runtime permission and, when it is denied, shows a toast naming the permission through
 * a short label from a fixed lookup. Runtime checks apply only above API 22, and the target SDK
 * decides which check API is used.
 */
package com.dralarel.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	private static List<String> requestedPermissions = new ArrayList<String>();

	/**
	 * Maps a permission or permission-group name to a display label; names not listed fall through
	 * and give an empty string.
	 */
	private static String getPermissionDescription(String permission) {
		String permissionDescription = "";

		switch (permission) {
		case "android.permission.INTERNET":
			permissionDescription = "联网";
			break;
		case "android.permission.CAMERA":
			permissionDescription = "拍照";
			break;
		case "android.permission.ACCESS_COARSE_LOCATION":
			permissionDescription = "Wifi或者移动基站定位";
			break;
		case "android.permission.ACCESS_FINE_LOCATION":
			permissionDescription = "卫星定位";
			break;
		case "android.permission.RECORD_AUDIO":
		case "android.permission-group.MICROPHONE":
			permissionDescription = "录音";
			break;
		case "android.permission.SEND_SMS":
			permissionDescription = "发短信";
			break;
		case "android.permission.RECEIVE_SMS":
			permissionDescription = "收短信";
			break;
		case "android.permission.READ_CONTACTS":
			permissionDescription = "读取联系人";
			break;
		case "android.permission.WRITE_CONTACTS":
			permissionDescription = "修改联系人";
			break;
		case "android.permission.CALL_PHONE":
			permissionDescription = "拨打电话";
			break;
		case "android.permission.READ_PHONE_STATE":
			permissionDescription = "获取手机信息";
			break;
		case "android.permission.READ_EXTERNAL_STORAGE":
			permissionDescription = "读文件";
			break;
		case "android.permission.WRITE_EXTERNAL_STORAGE":
			permissionDescription = "写文件";
			break;
		case "android.permission-group.STORAGE":
			permissionDescription = "读写文件";
			break;
		case "android.permission-group.LOCATION":
			permissionDescription = "定位";
			break;
		case "android.permission-group.CAMERA":
			permissionDescription = "拍照、录像、闪光灯";
			break;
		}

		return permissionDescription;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean isPermissionGranted(Context context, String permission) {
		boolean isPermissionGranted = true;
		// At API 22 or below there are no runtime permissions, so the result stays true.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// If the package lookup fails, the target stays 0 and the support-library branch below
			// is taken.
			int targetSdkVersion = 0;
			try {
				final PackageInfo info = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				targetSdkVersion = info.applicationInfo.targetSdkVersion;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Targets above API 22 use the platform Context.checkSelfPermission directly.
			if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
				if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					isPermissionGranted = false;
				}
			} else {
				// apps targeting API 22 or lower go through the support library check
				if (android.support.v4.content.PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					isPermissionGranted = false;
				}
			}
		}
		return isPermissionGranted;
	}

	public static boolean checkPermission(Context context, String permission,
			boolean isNow) {
		boolean checkPermission = false;
		// A null context or a null or empty permission returns false without showing a toast.
		if (context != null && permission != null && !"".equals(permission)) {
			try {
				if (!isPermissionGranted(context, permission)) {
					// An unlisted permission yields an empty label, so the message reads with
					// nothing in the placeholder.
					String message = String.format("示例应用无权限%s，请前往设置",
							getPermissionDescription(permission));

					Toast.makeText(context, message, Toast.LENGTH_SHORT)
							.show();
				} else {
					checkPermission = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return checkPermission;
	}
}
