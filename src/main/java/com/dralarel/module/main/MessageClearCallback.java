/*
 * Result handler for one message-clearing request from ACT_Message, carrying the activity and the
 * category code chosen when the request was made. Data reloads the matching tab. Both failure
 * paths log the reason and show the same toast, and an API error with code 1018 or 1019 also ends
 * the session.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.LogUtil;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Handles clearing one message category. A success reloads only that category's fragment.
 */
class MessageClearCallback extends JsonResponseHandler {

    final ACT_Message activity;

    /**
     * Must not be null, because a switch on a null String throws NullPointerException.
     */
    final String category;

    MessageClearCallback(final ACT_Message activity, final String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        LogUtil.log(message);
        // The user sees a fixed failure toast, while the server's message is only logged.
        DialogHelper.showToast(activity.activity, "消息清空失败");
        // These two codes clear the stored session values, open login and finish all activities.
        if (code == 1018 || code == 1019) {
            // Unlike AdvertResponseHandler, no stored-token check comes first, so these codes
            // always blank the values and open login.
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(String data) {
        // loadFirstPage restarts the cleared tab from its first page.
        LogUtil.log("删除成功");
        // Category "0" reloads bargaining, "1" orders and "2" notifications. Any other value
        // reloads nothing.
        switch (category) {
            case "0":
                activity.bargainingFragment.loadFirstPage();
                break;
            case "1":
                activity.orderFragment.loadFirstPage();
                break;
            case "2":
                activity.notificationFragment.loadFirstPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // No session handling on this path, since an HTTP failure carries only a message.
        LogUtil.log(message);
        // Shows the same fixed toast as API errors.
        DialogHelper.showToast(activity.activity, "消息清空失败");
    }

}
