/*
 * Dialog button handler that asks ACT_Message to delete the messages of the category it was built
 * with.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;
import android.text.TextUtils;

class MessageClearListener implements DialogInterface.OnClickListener {

    final ACT_Message activity;

    final String category;

    MessageClearListener(final ACT_Message activity, final String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty category makes the click do nothing; the dialog is not dismissed here.
        if (!TextUtils.isEmpty(category)) {
            activity.deleteMessages(category);
        }
    }

}
