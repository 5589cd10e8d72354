/*
 * Confirm button of the call-service dialog: it records a dialing analytics event, then starts a
 * direct phone call to the fixed service number through FRA_Home_New.
 */
package com.dralarel.module.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dralarel.common.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

class CallServiceConfirmListener implements DialogInterface.OnClickListener {
    final FRA_Home_New home;

    CallServiceConfirmListener(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(home.activity, "Customer_Service_Call_Dialing_Click");
        // From Android 6.0, CALL_PHONE is a runtime permission, so the call starts only when
        // PermissionUtils.checkPermission returns true; otherwise nothing more happens here. Older
        // versions dial directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermission(home.activity, Manifest.permission.CALL_PHONE, true)) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:010-55501234"));
                home.startActivity(intent);
            }
        } else {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:010-55501234"));
            home.startActivity(intent);
        }
    }
}
