/*
 * Screen for entering a region and a street address, then either returning them to the caller or
 * saving them on the server, depending on the integer "type" extra. With no extras the type stays
 * 0. Type 0 returns the picked region and the detail text as the activity result. Type 1 creates
 * an address through submitAddress, and type 3 returns the region taken from the selector or from
 * the passed Address. Type 2, and any other value, updates the passed Address on the server. The
 * region picker needs the area data from MyApplication; if that is not loaded yet, an AreaLoadTask
 * is started instead.
 */
package com.dralarel.module.center;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.view.DIA_AddressSelectThree;
import com.dralarel.model.Address;
import com.dralarel.model.Area;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

/**
 * Desc ：添加地址界面
 * 或者修改地址
 */
public class ACT_AddAddress extends ACT implements View.OnClickListener {

    private Button backButton;
    private Button saveButton;
    private LinearLayout regionLayout;
    TextView regionText;
    private EditText detailEdit;
    private TextView titleText;

    /// 区域地址
    DIA_AddressSelectThree.Builder regionSelector;
    String[] provinceNames;
    /// 区域选择dialog
    Dialog regionDialog;

    /// 地址类型
    private int addressType;
    /// 用户选择修改的地址
    private Address editingAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_address;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        saveButton = (Button) activity.findViewById(R.id.btn_function);
        regionLayout = (LinearLayout) activity.findViewById(R.id.layout_region);
        regionText = (TextView) activity.findViewById(R.id.text_region);
        titleText = (TextView) activity.findViewById(R.id.text_title);
        detailEdit = (EditText) activity.findViewById(R.id.edit_address);
    }

    @Override
    protected void initData() {
        super.initData();
        eventId = "Edit_Address_Back_Click";
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);

        initRegionSelector();
        titleText.setText("常用地址");

        // Types 2 and 3 prefill the fields from the Address in the "data" extra, joining province,
        // city and area names with no separator. Only type 2 changes the title to the edit title,
        // and types other than 2 and 3 get the add title. Type 3 keeps the default title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            addressType = getIntent().getExtras().getInt("type");
            if (addressType == 2) {
                editingAddress = (Address) getIntent().getExtras().get("data");
                if (editingAddress != null) {
                    regionText.setText(String.format("%s%s%s", editingAddress.getProvince_name(), editingAddress.getCity_name(), editingAddress.getArea_name()));
                    detailEdit.setText(editingAddress.getAddress());
                }
                titleText.setText("修改地址");
            } else if (addressType == 3) {
                editingAddress = (Address) getIntent().getExtras().get("data");
                if (editingAddress != null) {
                    regionText.setText(String.format("%s%s%s", editingAddress.getProvince_name(), editingAddress.getCity_name(), editingAddress.getArea_name()));
                    detailEdit.setText(editingAddress.getAddress());
                }
            } else {
                titleText.setText("新增地址");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "Edit_Address_Back_Click");
                // Disabling the button makes a second tap do nothing while the activity is
                // closing.
                backButton.setClickable(false);
                AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.btn_function:
                MobclickAgent.onEvent(activity, "Save_Address_Click");
                String detail = detailEdit.getText().toString();
                // The street detail must be at least 5 characters long. A 4-character entry is
                // rejected with a toast and nothing is saved or returned.
                if (TextUtils.isEmpty(detail) || detail.length() < 5) {
                    DialogHelper.showToast(activity, "请输入完整的地址");
                    return;
                }
                // Only types 2 and 3 may skip choosing a region, because they can fall back to the
                // region already stored in editingAddress.
                if (addressType != 2 && addressType != 3 && regionSelector.getFirst() == null) {
                    DialogHelper.showToast(activity, "请选择您的所在地");
                    return;
                }
                // "second" and "third" are added only when those levels were picked, so the caller
                // must handle a missing city or area. Save is disabled first so a double tap
                // cannot set the result twice.
                if (addressType == 0) {
                    saveButton.setClickable(false);
                    Intent intent = new Intent();
                    intent.putExtra("detail", detail);
                    intent.putExtra("first", regionSelector.getFirst());
                    if (regionSelector.getSecond() != null) {
                        intent.putExtra("second", regionSelector.getSecond());
                    }
                    if (regionSelector.getThird() != null) {
                        intent.putExtra("third", regionSelector.getThird());
                    }
                    setResult(RESULT_OK, intent);
                    AppManager.getInstance().finishActivity(activity);
                    // 隐藏虚拟按键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } else if (addressType == 1) {
                    // Builds a fresh Address that holds only the chosen region ids, converted from
                    // int to String. The getId() of this new object is passed as the address id,
                    // and "1" is the operation flag.
                    editingAddress = new Address();
                    editingAddress.setProvince_id(regionSelector.getFirst().getId() + "");
                    if (regionSelector.getSecond() != null) {
                        editingAddress.setCity_id(regionSelector.getSecond().getId() + "");
                    }
                    if (regionSelector.getThird() != null) {
                        editingAddress.setArea_id(regionSelector.getThird().getId() + "");
                    }
                    submitAddress(detail, editingAddress.getId(), "1");
                } else if (addressType == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("detail", detail);
                    // If no new region was picked, Area objects are rebuilt from the stored ids
                    // and names. "first" is always put, even as a blank Area when the province id
                    // is empty. The stored ids must be numeric strings, or Integer.parseInt throws
                    // NumberFormatException. editingAddress must be non-null here.
                    if (regionSelector.getFirst() == null) {
                        Area areaFirst = new Area();
                        Area areaSecond = new Area();
                        Area areaThird = new Area();
                        if (!TextUtils.isEmpty(editingAddress.getProvince_id())) {
                            areaFirst.setAreaname(editingAddress.getProvince_name());
                            areaFirst.setId(Integer.parseInt(editingAddress.getProvince_id()));
                        }
                        intent.putExtra("first", areaFirst);
                        if (!TextUtils.isEmpty(editingAddress.getCity_id())) {
                            areaSecond.setAreaname(editingAddress.getCity_name());
                            areaSecond.setId(Integer.parseInt(editingAddress.getCity_id()));
                            intent.putExtra("second", areaSecond);
                        }
                        if (!TextUtils.isEmpty(editingAddress.getArea_id())) {
                            areaThird.setAreaname(editingAddress.getArea_name());
                            areaThird.setId(Integer.parseInt(editingAddress.getArea_id()));
                            intent.putExtra("third", areaThird);
                        }
                    } else {
                        intent.putExtra("first", regionSelector.getFirst());
                        if (regionSelector.getSecond() != null) {
                            intent.putExtra("second", regionSelector.getSecond());
                        }
                        // Unlike "second", "third" is put even when the third level was not
                        // picked.
                        intent.putExtra("third", regionSelector.getThird());
                    }
                    setResult(RESULT_OK, intent);
                    AppManager.getInstance().finishActivity(activity);
                    // 隐藏虚拟按键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } else {
                    // The region ids are overwritten only when a new region was picked. In that
                    // case an unpicked third level clears the area id to "", which submitAddress
                    // then sends as "0". Without a new pick, the stored ids are sent unchanged
                    // with flag "3".
                    if (regionSelector.getFirst() != null) {
                        editingAddress.setProvince_id(regionSelector.getFirst().getId() + "");
                        if (regionSelector.getSecond() != null) {
                            editingAddress.setCity_id(regionSelector.getSecond().getId() + "");
                        }
                        if (regionSelector.getThird() != null) {
                            editingAddress.setArea_id(regionSelector.getThird().getId() + "");
                        } else {
                            editingAddress.setArea_id("");
                        }
                    }
                    submitAddress(detail, editingAddress.getId(), "3");
                }
                break;
            case R.id.layout_region:
                // regionDialog is non-null only once area data exists. Until then a tap only shows
                // the loading toast.
                if (regionDialog != null) {
                    regionDialog.show();
                } else {
                    DialogHelper.showToast(activity, "地址正在加载");
                }
                break;
        }
    }

    /*
    保存地址
     */
    private void submitAddress(String address, String addressId, String def_address) {
        // When offline, the network screen opens with request code 9998 and no request is sent.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9998);
        } else {
            loadingDialog.show();
            AddAddressCallback addressCallback = new AddAddressCallback(this);
            // ApiRequests.submitForm reads the region ids from editingAddress, so that object must
            // be filled before this call. An empty area id is sent as "0". The third string
            // argument is "1" for a new address and "3" for an edit.
            // ACT_AddressManager.deleteAddress uses "2" in the same position with request type 4.
            ApiRequests.submitForm(prefs.getString("access_token"), editingAddress.getProvince_id(), editingAddress.getCity_id(),
                    TextUtils.isEmpty(editingAddress.getArea_id()) ? "0" : editingAddress.getArea_id(), address, addressId,
                    def_address, 4, addressCallback);
        }
    }

    /*
    初始化地址
     */
    private void initRegionSelector() {
        // When the area data is already cached in MyApplication, the selector is built right away
        // and writes its choice into regionText. Otherwise the loading dialog shows while an
        // AreaLoadTask runs with this activity.
        if (MyApplication.areas != null) {
            regionSelector = new DIA_AddressSelectThree.Builder(activity, regionText, MyApplication.areas, MyApplication.areaNames);
            regionDialog = regionSelector.create();
        } else {
            loadingDialog.show();
            AreaLoadTask areaLoadTask = new AreaLoadTask(this);
            areaLoadTask.execute();
        }
    }
}
