/*
 * Handles the reply for the first page of ACT_MyBargaining, replacing the activity's bargainings
 * list, totalCount and adapter rather than appending to them. The pull-to-refresh mode it sets
 * decides whether a pull-up for more can start, and pageNumber goes up by one on each success.
 * Every outcome other than a session-ending error ends the refresh and dequeues pendingRequests,
 * and every outcome dismisses loadingDialog.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Bargaining;
import com.dralarel.module.center.adapter.ADA_Bargaining;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BargainingListCallback extends JsonResponseHandler {
    final ACT_MyBargaining activity;

    BargainingListCallback(ACT_MyBargaining act) {
        activity = act;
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
            // On an ordinary error the list is hidden and emptyLayout is shown, so earlier items
            // disappear from view.
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.onRefreshComplete();
            activity.pendingRequests.dequeue();
        }
    }

    @Override
    public void onData(String rawData) {
        JSONObject jo = JSON.parseObject(rawData);
        // rawData must be an object holding list and totalCount; bargainings may come back null,
        // and that is treated as empty below.
        activity.bargainings = JSON.parseArray(jo.getString("list"), Bargaining.class);
        activity.totalCount = jo.getInteger("totalCount");

        if (activity.bargainings == null || activity.bargainings.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            // A fresh adapter is built over the new list, so later pages can be appended to this
            // same list and this adapter notified.
            activity.adapter = new ADA_Bargaining(activity.activity, activity.bargainings);
            activity.listView.setAdapter(activity.adapter);
        }

        activity.listView.onRefreshComplete();

        // Pull-up stays enabled only while fewer items are loaded than totalCount, so 10 of 25
        // gives BOTH and 25 of 25 gives PULL_FROM_START. The null check comes first so that size()
        // is not called on null.
        if (activity.bargainings == null || activity.totalCount == activity.bargainings.size()) {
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
        activity.loadingDialog.dismiss();
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
        activity.pendingRequests.dequeue();
    }
}
