/*
 * Handles the brand list response for ACT_BrandList. Empty text or an empty parsed list hides the
 * side bar and the list and shows the empty layout. Otherwise the brands are stored on the
 * activity and BrandSortTask builds the letters and adapter in the background. The loading dialog
 * stays open until that task ends. Network failure and API errors show the empty layout, except
 * codes 1018 and 1019.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Brand;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.ArrayList;

/**
 *  功能: 品牌列表 加载品牌列表字母回调
 */
class BrandListCallback extends JsonResponseHandler {

    final ACT_BrandList brandListActivity;

    BrandListCallback(ACT_BrandList activity) {
    this.brandListActivity = activity;
    }

    @Override
    public void onData(String data) {
        // An empty body counts as no brands and is never parsed.
        if (TextUtils.isEmpty(data)) {
            brandListActivity.sideBar.setVisibility(View.GONE);
            brandListActivity.recyclerView.setVisibility(View.GONE);
            brandListActivity.emptyLayout.setVisibility(View.VISIBLE);
            brandListActivity.loadingDialog.dismiss();
        } else {// 品牌列表字母
            brandListActivity.emptyLayout.setVisibility(View.GONE);
            // fastjson's parseArray builds an ArrayList, which this cast relies on. BrandSortTask
            // and the click listener later read this list by position.
            brandListActivity.brands = (ArrayList<Brand>) JSON.parseArray(data, Brand.class);
            if (brandListActivity.brands == null || brandListActivity.brands.size() == 0) {
                brandListActivity.sideBar.setVisibility(View.GONE);
                brandListActivity.recyclerView.setVisibility(View.GONE);
                brandListActivity.emptyLayout.setVisibility(View.VISIBLE);
                brandListActivity.loadingDialog.dismiss();
            } else {
                // pendingRequests is dequeued before the sort task starts. The loading dialog
                // stays up until BrandSortTask.onPostExecute dismisses it.
                brandListActivity.pendingRequests.dequeue();
                BrandSortTask task = new BrandSortTask(brandListActivity);
                task.execute();
            }
        }
    }

    @Override
    public void onHttpFailure(String error) {
        brandListActivity.loadingDialog.dismiss();
        brandListActivity.pendingRequests.dequeue();
        // Only the empty layout is shown; the side bar and the list keep their current visibility.
        brandListActivity.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiError(int code, String brief_message, String detail_message) {
        DialogHelper.showToast(brandListActivity.activity, brief_message);
        brandListActivity.pendingRequests.dequeue();
        brandListActivity.loadingDialog.dismiss();
        // Codes 1018 and 1019 blank eight stored login and order fields, open ACT_LoginNew and
        // finish every activity AppManager tracks.
        if (code == 1018 || code == 1019) {
            brandListActivity.prefs.putString("access_token", "");
            brandListActivity.prefs.putString("buyer_mobile", "");
            brandListActivity.prefs.putString("buyer_name", "");
            brandListActivity.prefs.putString("company", "");
            brandListActivity.prefs.putString("city", "");
            brandListActivity.prefs.putString("buyer_name_order", "");
            brandListActivity.prefs.putString("buyer_mobile_order", "");
            brandListActivity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(brandListActivity.activity, ACT_LoginNew.class);
            brandListActivity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        } else {
            // Any other API code leaves the user on this screen with the empty layout showing.
            brandListActivity.emptyLayout.setVisibility(View.VISIBLE);
        }

    }

}
