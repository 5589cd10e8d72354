/*
 * Shows the user's saved addresses, fetched with common request 16, and lets the user add, delete
 * or pick a default address. Adding opens ACT_AddAddress with type 1 under request code 10004, and
 * is capped at five addresses. The bottom action follows the adapter mode. In mode 0 it adds an
 * address, and in mode 1 it submits the adapter's selected index as the default through request
 * 21. Each network action first checks connectivity and, when offline, opens ACT_NotNet with code
 * 9999 for the list or 9998 otherwise. onActivityResult reruns the matching action when those
 * screens return RESULT_OK. On leaving, returnDefaultAddress may pass the default address back to
 * the caller.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Address;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.adapter.AddressAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Desc ：地址管理
 */
public class ACT_AddressManager extends ACT implements View.OnClickListener {

    private Button backButton;
    Button manageButton;
    LinearLayout addButton;
    LinearLayout bottomLayout;
    RecyclerView addressList;
    ImageView defaultIcon;
    TextView actionText;

    List<Address> addresses;
    /**
     * Comes from the "flag" extra and decides whether returnDefaultAddress sets a result.
     */
    String sourceFlag;
    AddressAdapter addressAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_address_manager;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        manageButton = (Button) activity.findViewById(R.id.btn_function);
        addButton = (LinearLayout) activity.findViewById(R.id.layout_add);
        bottomLayout = (LinearLayout) activity.findViewById(R.id.layout_bottom);
        addressList = (RecyclerView) activity.findViewById(R.id.list_address);
        defaultIcon = (ImageView) activity.findViewById(R.id.img_default);
        actionText = (TextView) activity.findViewById(R.id.text_action);
    }

    @Override
    protected void initData() {
        super.initData();
        eventId = "Address_Manage_Back_Click";
        backButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addressList.setLayoutManager(new LinearLayoutManager(activity));
        manageButton.setVisibility(View.GONE);

        loadAddresses();

        if (getIntent() != null && getIntent().getExtras() != null) {
            sourceFlag = getIntent().getExtras().getString("flag");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // The list is reloaded after the offline screen returns from a list load (9999),
                // after an address is added (10004), or on 10003.
                if (requestCode == 9999 || requestCode == 10004 || requestCode == 10003) {
                    loadAddresses();
                }
                // Setting the default and deleting both open the offline screen with 9998, but
                // a returning 9998 always reruns setDefaultAddress().
                if (requestCode == 9998) {
                    setDefaultAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "Address_Manage_Back_Click");
                backButton.setClickable(false);
                // setResult must happen before finishing, or the caller would not receive the
                // default address.
                returnDefaultAddress();
                AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.btn_function:
                if (addressAdapter != null) {
                    // The manage button toggles the adapter between mode 0 and mode 1. The action
                    // text set here doubles as state: the layout_add handler compares it with the
                    // add label to choose between adding and setting the default.
                    if (addressAdapter.getMode() == 0) {
                        manageButton.setText("取消");
                        actionText.setText("设为默认地址");
                        defaultIcon.setVisibility(View.GONE);
                        addressAdapter.setMode(1);
                    } else {
                        manageButton.setText("选择");
                        actionText.setText("新增地址");
                        defaultIcon.setVisibility(View.VISIBLE);
                        addressAdapter.setMode(0);
                    }
                }
                break;
            case R.id.layout_add:
                if (TextUtils.equals(actionText.getText().toString(), "新增地址")) {
                    // A null list, which means nothing has loaded yet, is treated like a full one
                    // and shows the limit toast. With four addresses, adding is still allowed, and
                    // with five it is refused.
                    if (addresses != null && addresses.size() < 5) {
                        MobclickAgent.onEvent(activity, "Add_Address_Click");
                        Intent intent = new Intent();
                        intent.putExtra("type", 1);
                        intent.setClass(activity, ACT_AddAddress.class);
                        startActivityForResult(intent, 10004);
                    } else {
                        DialogHelper.showToast(activity, "最多只能增加5个地址");
                    }
                } else {
                    setDefaultAddress();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key follows the same path as the back button and consumes the event. All other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnDefaultAddress();
            AppManager.getInstance().finishTopActivity();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /*
    加载地址列表
     */
    final void loadAddresses() {
        // Request type 16 returns the address list, and AddressListCallback handles the response
        // with this activity.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();
            AddressListCallback addressListCallback = new AddressListCallback(this);
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 16, addressListCallback);
        }
    }

    /*
    提交所选地址
     */
    private void setDefaultAddress() {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9998);
        } else {
            loadingDialog.show();
            SetDefaultAddressCallback setCallback = new SetDefaultAddressCallback(this);
            // The id is taken from addresses at the adapter's default index, so the list must
            // already be loaded and the index must be in range.
            String id = addresses.get(addressAdapter.getDefaultIndex()).getId();
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), id, 21, setCallback);
        }
    }

    void deleteAddress(String id) {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9998);
        } else {
            loadingDialog.show();
            DeleteAddressCallback deleteCallback = new DeleteAddressCallback(this);
            // Deleting reuses the same form submission as ACT_AddAddress.submitAddress, with blank
            // region and address fields, the address id, and operation flag "2".
            ApiRequests.submitForm(prefs.getString("access_token"), "", "", "", "", id,
                    "2", 4, deleteCallback);
        }
    }

    private void returnDefaultAddress() {
        // Only callers flagged as ACT_PlaceOrder or ACT_BargainingDetail get a result. The first
        // address with def_address "1" is returned. If none has it, every extra is an empty string
        // but RESULT_OK is still set. Before the list has loaded, no result is set.
        if (addressAdapter == null) {
            return;
        }
        if (TextUtils.equals(sourceFlag, "ACT_PlaceOrder")
                || TextUtils.equals(sourceFlag, "ACT_BargainingDetail")) {
            String defaultAddressId = "";
            String defaultAddressDetail = "";
            String defaultAddressProvince = "";
            String defaultAddressCity = "";
            String defaultAddressCityId = "";
            for (Address address : addressAdapter.getAddresses()) {
                if (TextUtils.equals(address.getDef_address(), "1")) {
                    defaultAddressId = address.getId();
                    defaultAddressDetail = address.getAddress();
                    defaultAddressProvince = address.getProvince_name();
                    defaultAddressCity = address.getCity_name();
                    defaultAddressCityId = address.getCity_id();
                    break;
                }
            }
            Intent defaultIntent = new Intent();
            defaultIntent.putExtra("defaultAddressId", defaultAddressId);
            defaultIntent.putExtra("defaultAddressDetail", defaultAddressDetail);
            defaultIntent.putExtra("defaultAddressProvince", defaultAddressProvince);
            defaultIntent.putExtra("defaultAddressCity", defaultAddressCity);
            defaultIntent.putExtra("defaultAddressCityId", defaultAddressCityId);
            setResult(RESULT_OK, defaultIntent);
        }
    }
}
