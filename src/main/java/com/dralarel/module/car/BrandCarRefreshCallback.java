/*
 * Handles a fresh load of a brand's car list, replacing the page rather than appending to it. On
 * data it swaps carList for the parsed page and shows either the list or the empty layout. It also
 * builds a new ADA_CardAll_New adapter over the cars and picks the pull mode. Every path dismisses
 * the loading dialog and calls pendingRequests.dequeue(). Network failures and API errors show the
 * empty layout, except codes 1018 and 1019.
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
 *  功能: 用于处理下拉刷新车辆时的回调
 */

class BrandCarRefreshCallback extends JsonResponseHandler {

    final ACT_BrandCarList brandCarListActivity;

    BrandCarRefreshCallback(ACT_BrandCarList activity) {
        this.brandCarListActivity = activity;
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        // Assigning a new list discards any earlier pages. A null parse result leaves carList
        // null, and the checks below cover that.
        brandCarListActivity.carList = JSON.parseArray(json.getString("list"), Car.class);
        // totalCount receives the total number of cars, and is compared with carList.size() below.
        brandCarListActivity.totalCount = json.getInteger("totalCount");
        if (brandCarListActivity.carList == null || brandCarListActivity.carList.size() == 0) {
            brandCarListActivity.pullListView.setVisibility(View.GONE);
            brandCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            brandCarListActivity.pullListView.setVisibility(View.VISIBLE);
            brandCarListActivity.emptyLayout.setVisibility(View.GONE);
            // The adapter is rebuilt around the newly assigned carList only when cars came back.
            // On an empty result the previous adapter stays set, but the list is hidden.
            brandCarListActivity.adapter = new ADA_CardAll_New(brandCarListActivity.activity, brandCarListActivity.carList);
            brandCarListActivity.pullListView.setAdapter(brandCarListActivity.adapter);
        }
        brandCarListActivity.pullListView.onRefreshComplete();
        // With totalCount 30 and 30 cars loaded, or no list, only pull-down remains. Any other
        // count keeps pull-up loading on.
        if (brandCarListActivity.carList == null || brandCarListActivity.totalCount == brandCarListActivity.carList.size()) {
            brandCarListActivity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            brandCarListActivity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // As in the load-more callback, a successful response advances pageIndex by one. Failures
        // leave it unchanged.
        brandCarListActivity.pageIndex += 1;
        brandCarListActivity.loadingDialog.dismiss();
        brandCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String error) {
        brandCarListActivity.loadingDialog.dismiss();
        brandCarListActivity.pendingRequests.dequeue();
        // Unlike a load-more failure, which keeps the loaded cars visible, a failed refresh hides
        // the whole list behind the empty layout.
        brandCarListActivity.pullListView.setVisibility(View.GONE);
        brandCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiError(int code, String brief_message, String detail_message) {
        brandCarListActivity.loadingDialog.dismiss();
        DialogHelper.showToast(brandCarListActivity.activity, brief_message);
        brandCarListActivity.pendingRequests.dequeue();
        // Codes 1018 and 1019 blank the stored login and order fields, open login and finish all
        // tracked activities. pendingRequests has already been stopped above for every code.
        if (code == 1018 || code == 1019) {
            brandCarListActivity.prefs.putString("access_token", "");
            brandCarListActivity.prefs.putString("buyer_mobile", "");
            brandCarListActivity.prefs.putString("buyer_name", "");
            brandCarListActivity.prefs.putString("company", "");
            brandCarListActivity.prefs.putString("city", "");
            brandCarListActivity.prefs.putString("buyer_name_order", "");
            brandCarListActivity.prefs.putString("buyer_mobile_order", "");
            brandCarListActivity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(brandCarListActivity.activity, ACT_LoginNew.class);
            brandCarListActivity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        } else {
            // Other API codes fall back to the same empty state as a network failure.
            brandCarListActivity.pullListView.setVisibility(View.GONE);
            brandCarListActivity.emptyLayout.setVisibility(View.VISIBLE);
        }

    }
}
