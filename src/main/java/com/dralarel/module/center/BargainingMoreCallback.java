/*
 * Handles the reply for a further page of ACT_MyBargaining, appending to the existing bargainings
 * list and notifying the adapter built when the first page loaded. It expects bargainings and
 * adapter to already be set. totalCount is refreshed from each reply and compared with the list
 * size to decide whether pull-up stays available. pageNumber advances on each success.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Bargaining;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BargainingMoreCallback extends JsonResponseHandler {
    final ACT_MyBargaining activity;

    BargainingMoreCallback(ACT_MyBargaining activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, error);

        // these codes end the session: clear the cached user data and return to login
        if (errno == 1018 || errno == 1019) {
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
        } else {
            // On an ordinary error, loaded items stay; the pull-up ends and pendingRequests is
            // reset.
            activity.listView.onRefreshComplete();
            activity.pendingRequests.dequeue();
        }

    }

    @Override
    public void onData(String rawData) {
        JSONObject jo = JSON.parseObject(rawData);
        // A reply without list adds nothing, but totalCount is still updated and the page counter
        // still advances.
        if (jo.getString("list") != null) activity.bargainings.addAll(JSON.parseArray(jo.getString("list"), Bargaining.class));
        activity.totalCount = jo.getInteger("totalCount");

        activity.adapter.notifyDataSetChanged();

        activity.listView.onRefreshComplete();

        // With 20 items loaded and totalCount 20, the mode switches to PULL_FROM_START so no more
        // pages are asked for; 20 of 35 keeps BOTH.
        if (activity.totalCount == activity.bargainings.size()) {
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        activity.pageNumber++;

        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String error) {
        // A transport failure keeps the loaded items and only ends the pull-up, releasing
        // pendingRequests and the dialog.
        activity.loadingDialog.dismiss();
        activity.listView.onRefreshComplete();
        activity.pendingRequests.dequeue();
    }
}
