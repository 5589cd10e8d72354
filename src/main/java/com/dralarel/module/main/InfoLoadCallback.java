/*
 * Handles the first page of ACT_Info's message list. A success replaces infoList with a new
 * adapter and records totalCount. It sets the pull mode so that pulling up for more is offered
 * only while fewer items than totalCount are held, and then advances currentPage. Every outcome
 * dismisses loadingDialog and dequeues pendingRequests once. API errors other than 1018 or 1019,
 * and network failures, replace the list with emptyLayout.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Info;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_InfoNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfoLoadCallback extends JsonResponseHandler {

    final ACT_Info activity;

    InfoLoadCallback(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // The dequeue runs on every path, so each response removes exactly one pending entry.
        activity.pendingRequests.dequeue();
        // Unlike the home callbacks, no stored token is required here: 1018 or 1019 always clears
        // the session and opens login.
        if (code == 1018 || code == 1019) {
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
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        activity.infoList = JSON.parseArray(json.getString("list"), Info.class);
        activity.totalCount = json.getInteger("totalCount");
        if (activity.infoList == null || activity.infoList.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.adapter = new ADA_InfoNew(activity.activity, activity.infoList);
            activity.listView.setAdapter(activity.adapter);
        }
        activity.listView.onRefreshComplete();
        // For example, a totalCount of 25 with 10 items gives BOTH and allows a pull-up. A
        // totalCount of 10 with 10 items, or a null list, allows a pull-down only.
        if (activity.infoList == null || activity.totalCount <= activity.infoList.size()) {
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // currentPage advances only after a successful page; errors and failures leave it
        // unchanged.
        activity.currentPage++;
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

}
