/*
 * Dialog button handler whose click only dismisses the dialog it belongs to; it makes no call on
 * ACT_Message.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {

    final ACT_Message activity;

    MessageDismissListener(final ACT_Message activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
