/*
 * Applies a next-page response to ACT_CarList. It appends the "list" array to carList, stores
 * "totalCount", refreshes the adapter, ends the pull indicator, chooses the pull mode and advances
 * pageIndex. Every outcome dismisses the loading dialog. Every outcome except API codes 1018 and
 * 1019 also clears pendingRequests. Those two codes blank the stored login and order fields, open
 * the login screen and finish all tracked activities.
 */
package com.dralarel.module.car;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Car;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarListLoadMoreCallback extends JsonResponseHandler {
    final ACT_CarList host;

    CarListLoadMoreCallback(ACT_CarList list) {
        this.host = list;
    }

    @Override
    public void onData(String response) {
        JSONObject object = JSON.parseObject(response);
        // A missing "list" leaves carList unchanged, but totalCount is still updated below.
        if(object.getString("list") != null) {
            this.host.carList.addAll(JSON.parseArray(object.getString("list"), Car.class));
        }
        this.host.totalCount = object.getInteger("totalCount");
        this.host.carAdapter.notifyDataSetChanged();
        this.host.pullListView.onRefreshComplete();
        // Once every counted car is loaded, only pull-down stays enabled. For example, 24 of 24
        // gives PULL_FROM_START, and 16 of 24 gives BOTH.
        if(this.host.totalCount == this.host.carList.size()) {
            this.host.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.host.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // pageIndex moves on only after a page arrives.
        this.host.pageIndex++;
        this.host.loadingDialog.dismiss();
        // With the markers cleared, a later OK from the no-network screen has nothing to replay.
        this.host.pendingRequests.clear();
    }

    @Override
    public void onHttpFailure(String response) {
        // Cars already loaded stay on screen after a failure; only the dialog, the pull-up
        // indicator and retry markers are cleared.
        this.host.loadingDialog.dismiss();
        this.host.pullListView.onRefreshComplete();
        this.host.pendingRequests.clear();
    }

    @Override
    public void onApiError(int code, String message, String data) {
        this.host.loadingDialog.dismiss();
        DialogHelper.showToast(this.host.activity, message);
        // Any other code keeps the loaded cars and only ends the indicator; 1018 and 1019 take the
        // logout path.
        if(code != 1018 && code != 1019) {
            this.host.pullListView.onRefreshComplete();
            this.host.pendingRequests.clear();
        } else {
            // Blanks the token and the buyer, company, city and order fields, then opens login and
            // finishes every activity AppManager tracks.
            this.host.prefs.putString("access_token", "");
            this.host.prefs.putString("buyer_mobile", "");
            this.host.prefs.putString("buyer_name", "");
            this.host.prefs.putString("company", "");
            this.host.prefs.putString("city", "");
            this.host.prefs.putString("buyer_name_order", "");
            this.host.prefs.putString("buyer_mobile_order", "");
            this.host.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(this.host.activity, ACT_LoginNew.class);
            this.host.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }

    }
}
