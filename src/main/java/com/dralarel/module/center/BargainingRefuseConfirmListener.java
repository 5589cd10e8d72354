/*
 * Dialog button listener that calls refuseBargain on ACT_BargainingDetail and then dismisses the
 * dialog; which button was pressed is not checked.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

/**
 * 拒绝按钮提交
 */
class BargainingRefuseConfirmListener implements DialogInterface.OnClickListener {

    final ACT_BargainingDetail activity;

    BargainingRefuseConfirmListener(ACT_BargainingDetail activity) {
        this.activity = activity;
    }

    /**
     * The refusal request is sent before the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.refuseBargain();
        dialogInterface.dismiss();
    }
}
