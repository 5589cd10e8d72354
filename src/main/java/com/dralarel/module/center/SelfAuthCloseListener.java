/*
 * Dialog handler that leaves ACT_AuthenticationSelf. When the activity's type is -1, it first
 * starts ACT_Main with type -1 as an extra. In every case it then finishes the activity through
 * AppManager and dismisses the dialog.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralarel.common.util.AppManager;
import com.dralarel.module.main.ACT_Main;

class SelfAuthCloseListener implements DialogInterface.OnClickListener {
    final ACT_AuthenticationSelf activity;

    SelfAuthCloseListener(final ACT_AuthenticationSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (activity.type == -1) {
            final Intent intent = new Intent();
            intent.putExtra("type", -1);
            intent.setClass(activity.activity, ACT_Main.class);
            activity.startActivity(intent);
        }

        AppManager.getInstance().finishActivity(activity.activity);
        dialog.dismiss();
    }
}
