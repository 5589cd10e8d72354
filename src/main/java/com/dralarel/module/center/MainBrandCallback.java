package com.dralarel.module.center;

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
 * Loads the brand list. On success it hands the list to a background task, and the loading dialog
 * stays up until that task finishes.
 */
class MainBrandCallback extends JsonResponseHandler {
    final ACT_MainBrand activity;

    MainBrandCallback(ACT_MainBrand activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {
        DialogHelper.showToast(activity.activity, error);

        activity.pendingRequests.dequeue();

        activity.loadingDialog.dismiss();

        // these codes end the session: clear the cached user data and return to login
        if (errno == 1018 || errno == 1019) {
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
            // On an ordinary error, llEmpty is shown in place of the list.
            activity.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(String rawData) {
        // An empty reply hides flBrandList and shows llEmpty, the same as an empty list.
        if (TextUtils.isEmpty(rawData)) {
            activity.flBrandList.setVisibility(View.GONE);

            activity.llEmpty.setVisibility(View.VISIBLE);

            activity.loadingDialog.dismiss();

            activity.pendingRequests.dequeue();

            return;
        }

        // llEmpty is hidden before parsing, so only a non-empty result keeps it hidden.
        activity.llEmpty.setVisibility(View.GONE);

        activity.brands = (ArrayList<Brand>) JSON.parseArray(rawData, Brand.class);

        if (activity.brands == null || activity.brands.size() == 0) {
            activity.flBrandList.setVisibility(View.GONE);
            activity.llEmpty.setVisibility(View.VISIBLE);
            activity.loadingDialog.dismiss();
            activity.pendingRequests.dequeue();
        } else {
            // pendingRequests is reset before the task starts because this path does not return to
            // the error branches.
            activity.pendingRequests.dequeue();
            new BrandAdapterTask(activity).execute();
        }
    }

    @Override
    public void onHttpFailure(String error) {
        activity.loadingDialog.dismiss();

        activity.pendingRequests.dequeue();

        activity.llEmpty.setVisibility(View.VISIBLE);
    }
}
