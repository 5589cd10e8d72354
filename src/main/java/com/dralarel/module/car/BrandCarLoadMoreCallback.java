/*
 * Merges the next page of a brand's car list into the list activity's shared state. On data it
 * appends the parsed cars to carList and takes totalCount from the response. It then refreshes the
 * adapter and keeps pull-up on only while fewer cars than totalCount are loaded. Every outcome
 * dismisses the loading dialog. Data, network failure and API errors other than 1018 and 1019 also
 * end the pull animation and call pendingRequests.dequeue().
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

import java.util.List;

/**
 *  功能: 用于处理加载更多车辆时的回调
 */

class BrandCarLoadMoreCallback extends JsonResponseHandler {

    final ACT_BrandCarList brandCarListActivity;

    BrandCarLoadMoreCallback(ACT_BrandCarList activity) {
        this.brandCarListActivity = activity;
    }

    @Override
    public void onData(String data) {
        JSONObject json = JSON.parseObject(data);
        // When parseArray yields null, the check below skips the append, and only the count,
        // adapter and mode are updated.
        List<Car> cars = JSON.parseArray(json.getString("list"), Car.class);
        if (cars != null) {
            brandCarListActivity.carList.addAll(cars);
        }
        brandCarListActivity.totalCount = json.getInteger("totalCount");
        brandCarListActivity.adapter.notifyDataSetChanged();
        brandCarListActivity.pullListView.onRefreshComplete();
        // For example, totalCount 30 with 30 cars after the append switches to PULL_FROM_START,
        // while 20 cars loaded keeps BOTH.
        if (brandCarListActivity.totalCount == brandCarListActivity.carList.size()) {
            brandCarListActivity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            brandCarListActivity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // pageIndex only moves on after a successful page; the failure paths below leave it
        // unchanged.
        brandCarListActivity.pageIndex += 1;
        brandCarListActivity.loadingDialog.dismiss();
        brandCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String error) {
        // A network failure keeps the cars already loaded and the current pull mode; it only
        // closes the dialog and the pull animation.
        brandCarListActivity.loadingDialog.dismiss();
        brandCarListActivity.pullListView.onRefreshComplete();
        brandCarListActivity.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int code, String brief_message, String detail_message) {
        // The server's brief message is shown for every API error code before the code is checked.
        DialogHelper.showToast(brandCarListActivity.activity, brief_message);
        brandCarListActivity.loadingDialog.dismiss();
        // Codes 1018 and 1019 reset the stored login and order fields and return to login. pendingRequests
        // is stopped here only for other codes.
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
            brandCarListActivity.pullListView.onRefreshComplete();
            brandCarListActivity.pendingRequests.dequeue();
        }

    }


}
