/*
 * Applies a first-page response to ACT_CarList. It replaces carList with the parsed "list", builds
 * a new ADA_CardAll_New over it and shows either the list or the empty view. It then sets the pull
 * mode from totalCount and advances pageIndex. An HTTP failure or an API error shows the empty
 * view. API codes 1018 and 1019 instead blank the stored login and order fields and return to
 * login. Every path dismisses the loading dialog.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Car;
import com.dralarel.module.car.adapter.ADA_CardAll_New;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarListRequestCallback extends JsonResponseHandler {
    final ACT_CarList host;

    CarListRequestCallback(ACT_CarList list) {
        this.host = list;
    }

    @Override
    public void onData(String response) {
        JSONObject object = JSON.parseObject(response);
        // carList is replaced rather than appended to, so later load-more responses add to this
        // new list. fastjson returns null when "list" is absent, and the checks below handle that
        // case.
        this.host.carList = JSON.parseArray(object.getString("list"), Car.class);
        this.host.totalCount = object.getInteger("totalCount");
        if(this.host.carList != null && this.host.carList.size() != 0) {
            // The list shows when cars arrived; otherwise the empty view shows.
            this.host.pullListView.setVisibility(View.VISIBLE);
            this.host.emptyLayout.setVisibility(View.GONE);
            // A new adapter is built on each non-empty response. When the result is empty, the
            // previous adapter stays on the now hidden list.
            this.host.carAdapter = new ADA_CardAll_New(this.host.activity, this.host.carList);
            this.host.pullListView.setAdapter(this.host.carAdapter);
        } else {
            this.host.pullListView.setVisibility(View.GONE);
            this.host.emptyLayout.setVisibility(View.VISIBLE);
        }

        this.host.pullListView.onRefreshComplete();
        // A null list counts as fully loaded, which turns pull-up off. For example, 10 loaded of
        // 30 gives BOTH.
        if(this.host.carList == null || this.host.totalCount == this.host.carList.size()) {
            this.host.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.host.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Incremented after the page is applied, just as in CarListLoadMoreCallback.
        this.host.pageIndex++;
        this.host.loadingDialog.dismiss();
        this.host.pendingRequests.clear();
    }

    @Override
    public void onHttpFailure(String response) {
        this.host.loadingDialog.dismiss();
        // Unlike a load-more failure, a first-page failure hides the list completely and shows the
        // empty view.
        this.host.pullListView.setVisibility(View.GONE);
        this.host.emptyLayout.setVisibility(View.VISIBLE);
        this.host.pendingRequests.clear();
    }

    @Override
    public void onApiError(int code, String message, String data) {
        this.host.loadingDialog.dismiss();
        DialogHelper.showToast(this.host.activity, message);
        // Codes 1018 and 1019 skip the empty view and log the user out instead.
        if(code != 1018 && code != 1019) {
            this.host.pullListView.setVisibility(View.GONE);
            this.host.emptyLayout.setVisibility(View.VISIBLE);
            this.host.pendingRequests.clear();
        } else {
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
