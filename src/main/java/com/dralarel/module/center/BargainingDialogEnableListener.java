/*
 * Dialog button listener for ACT_BargainingDetail: whichever button is pressed, it makes the
 * activity's refuse view clickable again and then dismisses the dialog.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

/**
 * 解除拒绝按钮限制
 */
class BargainingDialogEnableListener implements DialogInterface.OnClickListener {

    final ACT_BargainingDetail activity;

    BargainingDialogEnableListener(ACT_BargainingDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.refuseView.setClickable(true);
        dialogInterface.dismiss();
    }
}
