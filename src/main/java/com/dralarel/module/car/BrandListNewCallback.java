/*
 * Handles the brand list response for ACT_BrandList_New. Empty text or an empty parsed list makes
 * the brand drawer invisible and shows the empty layout. Otherwise the brands are stored on the
 * activity and BrandLoadTask is started. In that branch the loading dialog is not dismissed here.
 * Network failure and API errors show the empty layout. API codes 1018 and 1019 instead clear the
 * stored login fields and return to login.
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
 * 功能: 品牌列表加载回调
 */
class BrandListNewCallback extends JsonResponseHandler{

    final ACT_BrandList_New brandListNewActivity;

    BrandListNewCallback(ACT_BrandList_New activity) {
        this.brandListNewActivity = activity;
    }

    @Override
    public void onData(String data) {
        if (TextUtils.isEmpty(data)) {
            // INVISIBLE hides the drawer and its contents but keeps its layout space, unlike GONE.
            brandListNewActivity.drawer_brand_list.setVisibility(View.INVISIBLE);
            brandListNewActivity.lnl_empty.setVisibility(View.VISIBLE);
            brandListNewActivity.loadingDialog.dismiss();
        } else {// 品牌列表字母
            brandListNewActivity.lnl_empty.setVisibility(View.GONE);
            // The cast relies on fastjson's parseArray building an ArrayList. The parsed brands
            // replace any earlier list on the activity.
            brandListNewActivity.brands = (ArrayList<Brand>) JSON.parseArray(data, Brand.class);
            if (brandListNewActivity.brands == null || brandListNewActivity.brands.size() == 0) {
                brandListNewActivity.drawer_brand_list.setVisibility(View.INVISIBLE);
                brandListNewActivity.lnl_empty.setVisibility(View.VISIBLE);
                brandListNewActivity.loadingDialog.dismiss();
            } else {
                // pendingRequests is dequeued before BrandLoadTask starts, and the dialog stays
                // open on this path.
                brandListNewActivity.pendingRequests.dequeue();
                BrandLoadTask task = new BrandLoadTask(brandListNewActivity);
                task.execute();
            }
        }
    }

    @Override
    public void onHttpFailure(String error) {
        brandListNewActivity.loadingDialog.dismiss();
        brandListNewActivity.pendingRequests.dequeue();
        // A network failure shows the empty layout without changing the drawer's visibility.
        brandListNewActivity.lnl_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiError(int code, String brief_message, String detail_message) {
        DialogHelper.showToast(brandListNewActivity.activity, brief_message);
        brandListNewActivity.pendingRequests.dequeue();
        brandListNewActivity.loadingDialog.dismiss();
        // Codes 1018 and 1019 blank eight stored login and order fields, open ACT_LoginNew and
        // finish every activity AppManager tracks.
        if (code == 1018 || code == 1019) {
            brandListNewActivity.prefs.putString("access_token", "");
            brandListNewActivity.prefs.putString("buyer_mobile", "");
            brandListNewActivity.prefs.putString("buyer_name", "");
            brandListNewActivity.prefs.putString("company", "");
            brandListNewActivity.prefs.putString("city", "");
            brandListNewActivity.prefs.putString("buyer_name_order", "");
            brandListNewActivity.prefs.putString("buyer_mobile_order", "");
            brandListNewActivity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(brandListNewActivity.activity, ACT_LoginNew.class);
            brandListNewActivity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        } else {
            // Any other API code only shows the empty layout after the toast.
            brandListNewActivity.lnl_empty.setVisibility(View.VISIBLE);
        }

    }
}
