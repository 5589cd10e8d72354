/*
 * Handles a fresh load of a series car list in ACT_SeriesCarList. On data it replaces carList with
 * the parsed page and shows either the list or the empty layout. It builds a new ADA_CardAll_New
 * over the cars and sets the pull mode. Network failures and API errors show the empty layout
 * instead of the list. API codes 1018 and 1019 clear the stored login fields and send the user to
 * login.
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

/**
 * 功能:  车系车辆列表刷新回调处理
 */
class SeriesCarRefreshCallback extends JsonResponseHandler {

    final ACT_SeriesCarList seriesCarListActivity;

    SeriesCarRefreshCallback(ACT_SeriesCarList activity) {
        this.seriesCarListActivity = activity;
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        // Assigning a new list discards earlier pages. A null parse result leaves carList null,
        // and the checks below cover that.
        seriesCarListActivity.carList = JSON.parseArray(json.getString("list"), Car.class);
        seriesCarListActivity.totalCount = json.getInteger("totalCount");
        if (seriesCarListActivity.carList == null || seriesCarListActivity.carList.size() == 0) {
            seriesCarListActivity.listView.setVisibility(View.GONE);
            seriesCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            seriesCarListActivity.listView.setVisibility(View.VISIBLE);
            seriesCarListActivity.emptyLayout.setVisibility(View.GONE);
            // The adapter is rebuilt around the new carList only when cars came back. On an empty
            // result the old adapter stays set, but the list is hidden.
            seriesCarListActivity.carAdapter = new ADA_CardAll_New(seriesCarListActivity.activity,
                    seriesCarListActivity.carList);
            seriesCarListActivity.listView.setAdapter(seriesCarListActivity.carAdapter);
        }
        seriesCarListActivity.listView.onRefreshComplete();
        // Pull-up loading stays on until the loaded count equals totalCount or no list came. With
        // totalCount 45 and 20 cars loaded the mode is BOTH; at 45 it drops to PULL_FROM_START.
        if (seriesCarListActivity.carList == null || seriesCarListActivity.totalCount == seriesCarListActivity.carList.size()) {
            seriesCarListActivity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            seriesCarListActivity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // A successful refresh advances currentPage by one, the same as a load-more page.
        seriesCarListActivity.currentPage += 1;
        seriesCarListActivity.loadingDialog.dismiss();
        seriesCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String error) {
        seriesCarListActivity.loadingDialog.dismiss();
        // A failed refresh hides the whole list behind the empty layout, unlike a load-more
        // failure.
        seriesCarListActivity.listView.setVisibility(View.GONE);
        seriesCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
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
            // For other codes the list is hidden and the empty layout shown, the same as a network
            // failure.
            seriesCarListActivity.listView.setVisibility(View.GONE);
            seriesCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
            seriesCarListActivity.pendingRequests.dequeue();
        }

    }

}
