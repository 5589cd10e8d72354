/*
 * Appends a further page of messages to ACT_Info's existing infoList and refreshes the adapter
 * built by the first-page load. It then applies the same totalCount rule for the pull mode and
 * advances currentPage. API errors show a toast, and network failures stay silent. Every path
 * dismisses loadingDialog and dequeues pendingRequests.
 */
package com.dralarel.module.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Info;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfoMoreCallback extends JsonResponseHandler {

    final ACT_Info activity;

    InfoMoreCallback(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        DialogHelper.showToast(activity.activity, message);
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        // A missing list key adds nothing, but totalCount and currentPage are still updated.
        if (json.getString("list") != null) activity.infoList.addAll(JSON.parseArray(json.getString("list"), Info.class));
        activity.totalCount = json.getInteger("totalCount");
        // Requires both adapter and infoList from an earlier successful first-page load.
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
        if (activity.totalCount <= activity.infoList.size()) {
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        activity.currentPage++;
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }

}
