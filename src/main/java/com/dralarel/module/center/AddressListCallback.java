/*
 * Receives the address list for ACT_AddressManager and builds or refreshes its list UI. The first
 * successful load creates the AddressAdapter and wires the tap and long-press listeners, which
 * reach back to the activity through this callback's activity field. Later loads reuse the adapter
 * and put it back in mode 0. If a failure happens before any adapter exists, the list is hidden
 * and only the bottom layout is shown. Codes 1018 and 1019 also clear stored login fields and
 * restart at login.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Address;
import com.dralarel.module.center.adapter.AddressAdapter;
import com.dralarel.module.login.ACT_LoginNew;

class AddressListCallback extends JsonResponseHandler {
    final ACT_AddressManager activity;

    AddressListCallback(final ACT_AddressManager activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        // A null adapter means no list has been shown yet, so the empty layout replaces the list;
        // once a list exists, a failed reload leaves it on screen.
        if (activity.addressAdapter == null) {
            activity.manageButton.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
            activity.addressList.setVisibility(View.GONE);
        }
        DialogHelper.showToast(activity.activity, message);
        if ((code != 1018) && (code != 1019)) {
            return;
        }

        activity.prefs.putString("access_token", "");
        activity.prefs.putString("buyer_mobile", "");
        activity.prefs.putString("buyer_name", "");
        activity.prefs.putString("company", "");
        activity.prefs.putString("city", "");
        activity.prefs.putString("buyer_name_order", "");
        activity.prefs.putString("buyer_mobile_order", "");
        activity.prefs.putString("address_order", "");

        final Intent intent = new Intent();
        intent.setClass(activity.activity, ACT_LoginNew.class);
        activity.startActivity(intent);

        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onData(final String data) {
        // The addresses field is replaced on every load, and the item listeners index into it, so
        // row positions refer to the most recently parsed list.
        activity.addresses = JSON.parseArray(data, Address.class);
        if (activity.addressAdapter == null) {
            activity.addressAdapter = new AddressAdapter(activity.activity, activity.addresses, 0);
            activity.addressAdapter.setClickListener(new AddressItemClickListener(this));
            activity.addressAdapter.setLongClickListener(new AddressItemLongClickListener(this));
            activity.addressList.setAdapter(activity.addressAdapter);
        } else {
            // A reload returns the screen to mode 0 and restores the button texts and the default
            // icon.
            activity.addressAdapter.setAddresses(activity.addresses);
            activity.addressAdapter.setMode(0);
            activity.addButton.setVisibility(View.VISIBLE);
            activity.manageButton.setText("选择");
            activity.actionText.setText("新增地址");
            activity.defaultIcon.setVisibility(View.VISIBLE);
        }
        activity.addressList.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.VISIBLE);
        // The manage button needs at least two addresses; for example, a size of 1 hides it.
        if (activity.addresses.size() > 1) {
            activity.manageButton.setVisibility(View.VISIBLE);
        } else {
            activity.manageButton.setVisibility(View.GONE);
        }

        activity.loadingDialog.dismiss();
        // Show the address hint once when coming from the order screens
        if ((activity.manageButton.getVisibility() == View.VISIBLE)
                && (TextUtils.equals(activity.sourceFlag, "ACT_PlaceOrder")
                || TextUtils.equals(activity.sourceFlag, "ACT_BargainingDetail"))) {
            // The key is written after the dialog is first shown, so later loads skip the dialog
            // while the key stays non-empty. Because this also requires the manage button to be
            // visible, the hint needs at least two addresses.
            if (TextUtils.isEmpty(activity.prefs.getString("firstAddressHint"))) {
                DialogHelper.showImageDialog(activity.activity);
                activity.prefs.putString("firstAddressHint", "notFirst");
            }
        }
    }

    @Override
    public void onHttpFailure(final String message) {
        // A network failure repeats the empty-state handling of onApiError but shows no toast.
        if (activity.addressAdapter == null) {
            activity.manageButton.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
            activity.addressList.setVisibility(View.GONE);
        }
        activity.loadingDialog.dismiss();
    }
}
