/*
 * Merges the next page of a series car list into ACT_SeriesCarList. On data it appends the parsed
 * cars, takes totalCount, refreshes carAdapter and sets the pull mode from totalCount against the
 * loaded count. Every outcome dismisses the loading dialog. Data, network failure and API errors
 * other than 1018 and 1019 also end the pull animation and call pendingRequests.dequeue().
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

/**
 *  功能: 用于处理加载更多车辆时的回调
 */
class SeriesCarLoadMoreCallback extends JsonResponseHandler {

    final ACT_SeriesCarList seriesCarListActivity;

    SeriesCarLoadMoreCallback(ACT_SeriesCarList activity) {
        this.seriesCarListActivity = activity;
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        // Only a present "list" value is parsed and appended. Otherwise carList keeps its current
        // cars.
        if (json.getString("list") != null) {
            seriesCarListActivity.carList.addAll(JSON.parseArray(json.getString("list"), Car.class));
        }
        seriesCarListActivity.totalCount = json.getInteger("totalCount");

        seriesCarListActivity.carAdapter.notifyDataSetChanged();
        seriesCarListActivity.listView.onRefreshComplete();
        // For example, totalCount 45 with 40 cars, plus a 5-car page, gives 45 and switches to
        // PULL_FROM_START. With 25 cars loaded the mode stays BOTH.
        if (seriesCarListActivity.totalCount == seriesCarListActivity.carList.size()) {
            seriesCarListActivity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            seriesCarListActivity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // currentPage only moves on after a successful page; the failure paths leave it unchanged.
        seriesCarListActivity.currentPage += 1;
        seriesCarListActivity.loadingDialog.dismiss();
        seriesCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String error) {
        seriesCarListActivity.loadingDialog.dismiss();
        // A network failure keeps the loaded cars and the current pull mode.
        seriesCarListActivity.listView.onRefreshComplete();
        seriesCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int code, String brief_message, String detail_message) {
        seriesCarListActivity.loadingDialog.dismiss();
        DialogHelper.showToast(seriesCarListActivity.activity, brief_message);
        // Codes 1018 and 1019 blank eight stored login and order fields, open ACT_LoginNew and
        // finish every activity AppManager tracks.
        if (code == 1018 || code == 1019) {
            seriesCarListActivity.prefs.putString("access_token", "");
            seriesCarListActivity.prefs.putString("buyer_mobile", "");
            seriesCarListActivity.prefs.putString("buyer_name", "");
            seriesCarListActivity.prefs.putString("company", "");
            seriesCarListActivity.prefs.putString("city", "");
            seriesCarListActivity.prefs.putString("buyer_name_order", "");
            seriesCarListActivity.prefs.putString("buyer_mobile_order", "");
            seriesCarListActivity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(seriesCarListActivity.activity, ACT_LoginNew.class);
            seriesCarListActivity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        } else {
            // For other codes the list stays as it was; only the pull animation ends before the
            // dequeue.
            seriesCarListActivity.listView.onRefreshComplete();
            seriesCarListActivity.pendingRequests.dequeue();
        }

    }

}
