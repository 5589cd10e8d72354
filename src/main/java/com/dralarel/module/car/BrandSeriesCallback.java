/*
 * Response handler for the series request. Each of its three callbacks clears the loading state on
 * ACT_BrandList_New and leaves the series area showing either the list or the empty view. The
 * state it touches lives on the activity: pendingRequests, seriesDataList, the seriesList handed
 * to seriesAdapter, and the visibility of ll_series and lnl_empty_series.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BrandSeriesData;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Handles the series list request for the brand chosen in the drawer and toggles the empty view,
 * the series list and the loading state to match the result.
 */
class BrandSeriesCallback extends JsonResponseHandler {

    final ACT_BrandList_New activity;

    BrandSeriesCallback(ACT_BrandList_New activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int errorCode, final String message, final String extraMessage) {
        // The server message is shown for every API error, before the session check.
        DialogHelper.showToast(activity.activity, message);
        // On this path the request leaves pendingRequests whatever the code is.
        activity.pendingRequests.dequeue();
        activity.hideLoading();
        // Codes 1018 and 1019 log the user out: the saved account and order fields are blanked,
        // the login screen is started, and every activity is finished. Any other API error only
        // shows the empty view.
        if (errorCode == 1018 || errorCode == 1019) {
            // 清除登录信息并跳转到登录页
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
            // Only the empty view changes here; ll_series keeps whatever visibility it had.
            activity.lnl_empty_series.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(final String data) {
        // Null or empty text counts as no series: the list is hidden and the empty view shown.
        if (TextUtils.isEmpty(data)) {
            activity.ll_series.setVisibility(View.GONE);
            activity.lnl_empty_series.setVisibility(View.VISIBLE);
            activity.hideLoading();
            return;
        }
        // seriesList keeps its identity and is refilled, while seriesDataList is replaced by the
        // parsed list.
        activity.seriesDataList.clear();
        activity.seriesList.clear();
        // The old seriesDataList object was cleared before being replaced, so anything still
        // holding it now sees it empty.
        activity.seriesDataList = JSON.parseArray(data, BrandSeriesData.class);
        for (int i = 0; i < activity.seriesDataList.size(); i++) {
            // Each parsed entry must have a non-null series list, or addAll throws. The result is
            // a flat list of all series across the groups.
            activity.seriesList.addAll(activity.seriesDataList.get(i).getSeries());
        }
        // Hidden first, then shown again below if no series were found.
        activity.lnl_empty_series.setVisibility(View.GONE);
        // A non-empty response that holds no series still ends in the empty view.
        if (activity.seriesList == null || activity.seriesList.size() == 0) {
            activity.ll_series.setVisibility(View.GONE);
            activity.lnl_empty_series.setVisibility(View.VISIBLE);
            activity.hideLoading();
        } else {
            activity.pendingRequests.dequeue();
            activity.ll_series.setVisibility(View.VISIBLE);
            activity.lnl_empty_series.setVisibility(View.GONE);
            activity.hideLoading();
            // The adapter must get its data before the list is moved with scrollToPosition(0).
            activity.seriesAdapter.setNewData(activity.seriesList);
            // Scrolling to 0 makes a newly chosen brand start at its first series instead of the
            // previous scroll position.
            activity.rl_brand_series.scrollToPosition(0);
        }
    }

    @Override
    public void onHttpFailure(final String error) {
        // A network failure shows the empty view, whatever was on screen before.
        activity.hideLoading();
        activity.pendingRequests.dequeue();
        activity.lnl_empty_series.setVisibility(View.VISIBLE);
    }
}
