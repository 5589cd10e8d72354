/*
 * Shows one bargain's detail, loaded by the "id" extra, and lets the user pick a quantity, a
 * logistics type and delivery contact details, then submit or refuse the bargain. initView binds
 * the widgets, and initData wires the clicks and fires requestDetail. onClick disables the submit
 * or refuse control before calling its request, so those paths re-enable it whenever they stop
 * before sending. Each request pushes a numeric marker onto the inherited pendingRequests queue
 * before checking the network. When offline it opens ACT_NotNet with request code 9999, and
 * onActivityResult reads the marker to rerun the right request; request code 10009 returns the
 * logistics choice that shows or hides the delivery section.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BargainingDetail;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.order.ACT_LogisticsType;

import java.util.Locale;

/**
 * Bargain detail screen with a quantity stepper, a logistics choice and a delivery form. It loads
 * the detail for the "id" extra and can submit or refuse the bargain.
 */
public class ACT_BargainingDetailAll extends ACT implements View.OnClickListener {

    private Button btnBack;
    TextView tvTitle;
    ImageView ivCarImage;
    TextView tvBargainPrice;
    TextView tvUpdated;
    TextView tvOrderUnavailable;
    TextView tvDeliveryCity;
    TextView tvGuidePrice;
    LinearLayout llEmpty;
    ScrollView svContent;
    LinearLayout llCarInfo;
    private LinearLayout llLogisticsType;
    TextView tvCarLocation;
    private LinearLayout llLogisticsDetail;
    EditText etDeliveryPerson;
    EditText etContactPhone;
    EditText etDetailAddress;
    TextView tvSubmit;
    TextView tvTotalPrice;
    ImageView ivQuantityPlus;
    ImageView ivQuantityMinus;
    TextView tvQuantity;
    TextView tvCompany;
    TextView tvUnitLabel;
    TextView tvRefuse;

    /**
     * Nothing in this class assigns it, yet submitBargain reads its source id, so it must be
     * non-null before submit is tapped.
     */
    BargainingDetail bargainDetail;
    private String bargainId;

    /**
     * Current stepper value, set to 1 in initData and sent to the server as a decimal string, so 3
     * becomes "3".
     */
    int quantity;
    /**
     * Upper bound for the plus button: plus only increments while quantity is below it, so while
     * it stays at its default 0, plus never changes anything.
     */
    int maxQuantity;
    /**
     * Price per unit used for the total shown as unitPrice * quantity with two decimals and the 万元
     * suffix, so 12.5 with quantity 3 shows "37.50万元".
     */
    double unitPrice;

    LinearLayout llActionBar;
    LinearLayout llBuyerInfo;
    LinearLayout llDelivery;
    LinearLayout llQuantity;
    TextView tvCarModel;
    TextView tvFreight;
    TextView tvSeller;
    TextView tvCarColor;
    TextView tvBargainStatus;
    TextView tvDealPrice;
    private TextView tvLogisticsValue;
    TextView tvRegion;
    View vDivider;

    @Override
    protected int getLayoutId() {
        return R.layout.act_bargaining_detail_buy;
    }

    /*
    * init
    * */
    @Override
    protected void initView() {
        super.initView();

        btnBack = (Button) activity.findViewById(R.id.btn_back);
        tvTitle = (TextView) activity.findViewById(R.id.tv_title);

        // Several fields are bound to ids whose names differ from the field: tvFreight to
        // tv_car_year, tvSeller to tv_car_mileage, tvCompany to tv_quantity and tvRefuse to
        // tv_confirm. When editing the layout, match by id, not by field name; onClick's
        // tv_confirm case is the refuse action.
        ivCarImage = (ImageView) activity.findViewById(R.id.iv_car_image);
        tvCarModel = (TextView) activity.findViewById(R.id.tv_car_model);
        tvFreight = (TextView) activity.findViewById(R.id.tv_car_year);
        tvSeller = (TextView) activity.findViewById(R.id.tv_car_mileage);
        tvCarColor = (TextView) activity.findViewById(R.id.tv_car_color);
        tvBargainStatus = (TextView) activity.findViewById(R.id.tv_car_location);
        tvDealPrice = (TextView) activity.findViewById(R.id.tv_car_seller);
        tvBargainPrice = (TextView) activity.findViewById(R.id.tv_price);
        tvUpdated = (TextView) activity.findViewById(R.id.tv_bargain_count);
        tvOrderUnavailable = (TextView) activity.findViewById(R.id.tv_status);
        tvDeliveryCity = (TextView) activity.findViewById(R.id.tv_car_name);
        tvGuidePrice = (TextView) activity.findViewById(R.id.tv_car_cost);
        tvCarLocation = (TextView) activity.findViewById(R.id.tv_car_deposit);
        llCarInfo = (LinearLayout) activity.findViewById(R.id.ll_car);

        llLogisticsType = (LinearLayout) activity.findViewById(R.id.ll_logistics_type);
        llLogisticsDetail = (LinearLayout) activity.findViewById(R.id.ll_logistics_detail);
        tvLogisticsValue = (TextView) activity.findViewById(R.id.tv_logistics_value);
        etDeliveryPerson = (EditText) activity.findViewById(R.id.et_car_delivery);
        etContactPhone = (EditText) activity.findViewById(R.id.et_contact_person);
        etDetailAddress = (EditText) activity.findViewById(R.id.et_detail_address);
        tvCompany = (TextView) activity.findViewById(R.id.tv_quantity);
        tvRegion = (TextView) activity.findViewById(R.id.tv_source_id);
        ivQuantityMinus = (ImageView) activity.findViewById(R.id.iv_quantity_minus);
        ivQuantityPlus = (ImageView) activity.findViewById(R.id.iv_quantity_plus);
        tvQuantity = (TextView) activity.findViewById(R.id.tv_quantity_value);
        tvUnitLabel = (TextView) activity.findViewById(R.id.tv_tag_unit);
        tvTotalPrice = (TextView) activity.findViewById(R.id.tv_total_price_value);
        tvSubmit = (TextView) activity.findViewById(R.id.tv_submit);
        tvRefuse = (TextView) activity.findViewById(R.id.tv_confirm);
        svContent = (ScrollView) activity.findViewById(R.id.scroll_view_show);
        llEmpty = (LinearLayout) activity.findViewById(R.id.ll_root);

        llActionBar = (LinearLayout) activity.findViewById(R.id.ll_section1);
        llBuyerInfo = (LinearLayout) activity.findViewById(R.id.ll_section2);
        llDelivery = (LinearLayout) activity.findViewById(R.id.ll_section3);
        llQuantity = (LinearLayout) activity.findViewById(R.id.ll_section4);
        vDivider = activity.findViewById(R.id.divider);

    }

    @Override
    protected void initData() {
        super.initData();

        btnBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llLogisticsType.setOnClickListener(this);
        ivQuantityPlus.setOnClickListener(this);
        ivQuantityMinus.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        // Minus starts unclickable, as the quantity starts at 1.
        ivQuantityMinus.setClickable(false);

        // Set before the request so the stepper starts at 1, matching the unclickable minus
        // button.
        quantity = 1;
        // Without extras no request is sent and bargainId stays null, so the screen keeps its
        // layout defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bargainId = getIntent().getExtras().getString("id");
            requestDetail();
        }
    }

    /*
    * net request
    * 标记方便网络重新加载
    * */
    private void requestDetail() {
        // Marker 1 lets onActivityResult rerun requestDetail after the 9999 screen returns.
        pendingRequests.enqueue(1);

        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {

            loadingDialog.show();
            DetailAllCallback callback = new DetailAllCallback(ACT_BargainingDetailAll.this);
            // Sends the saved access token and the bargain id with request type 14; the callback
            // is given this activity so it can update its views when the reply arrives.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), bargainId, 14, callback);
        }
    }

    private void submitBargain() {
        // Marker 2 on pendingRequests lets onActivityResult call submitBargain again after the 9999
        // screen returns.
        pendingRequests.enqueue(2);

        // Phone, delivery person and address are checked in that order. The first empty one shows
        // its toast and makes submit clickable again, because onClick disabled it before calling
        // here, and drops marker 2, as nothing is sent.
        String phone = etContactPhone.getText().toString();
        String deliveryPerson = etDeliveryPerson.getText().toString();
        String address = etDetailAddress.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            pendingRequests.dequeue();
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请输入联系电话");
        } else if (TextUtils.isEmpty(deliveryPerson)) {
            pendingRequests.dequeue();
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请输入车辆交付人");
        } else if (TextUtils.isEmpty(address)) {
            pendingRequests.dequeue();
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请输入详细地址");
        } else {
            if (!ApiRequests.isNetworkConnected(activity)) {
                // Submit is re-enabled, but marker 2 stays queued, so a RESULT_OK from ACT_NotNet
                // resubmits with whatever the fields hold at that moment.
                tvSubmit.setClickable(true);
                Intent intent = new Intent();
                intent.setClass(activity, ACT_NotNet.class);
                activity.startActivityForResult(intent, 9999);
            } else {
                loadingDialog.show();
                ModifyStockCallback callback = new ModifyStockCallback(ACT_BargainingDetailAll.this);

                // The form's logistics argument is "2" while the logistics detail section is
                // visible (after action 1 from ACT_LogisticsType) and "1" while it is hidden
                // (after action 2). Before any choice, the layout's initial visibility decides.
                if (llLogisticsDetail.getVisibility() == View.VISIBLE) {
                    ApiRequests.submitForm(phone, deliveryPerson, bargainDetail.getSourseid(), quantity + "", address, "2",
                            prefs.getString("access_token"), 3, callback);
                } else {
                    ApiRequests.submitForm(phone, deliveryPerson, bargainDetail.getSourseid(), quantity + "", address, "1",
                            prefs.getString("access_token"), 3, callback);
                }
            }
        }

    }

    private void requestRefuse() {

        // Marker 3 lets onActivityResult rerun requestRefuse after the 9999 screen returns.
        pendingRequests.enqueue(3);

        if (!ApiRequests.isNetworkConnected(activity)) {
            // Re-enabled so the user can tap refuse again if the no-network screen is left
            // without RESULT_OK.
            tvRefuse.setClickable(true);
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();

            RefuseCallback callback = new RefuseCallback(ACT_BargainingDetailAll.this);
            // Same token and bargain id as the detail request, but with request type 16 and a
            // RefuseCallback.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), bargainId, 16, callback);
        }
    }


    /*
    * Activity Result
    * */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    // Pops the marker on top of pendingRequests and reruns its action: 1 is the
                    // detail request, 2 is submit, 3 is refuse.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        // Markers are matched by parsing their string form, so only 1, 2 and 3
                        // trigger anything; any other value at the head is left in the queue.
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            requestDetail();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            pendingRequests.dequeue();
                            submitBargain();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 3) {
                            pendingRequests.dequeue();
                            requestRefuse();
                        }
                    }
                }
                // 10009 is the ACT_LogisticsType result. Action 1 sets the first logistics label
                // and shows the delivery detail section, and action 2 sets the second label and
                // hides it. Missing data, a missing "action" key (read as 0) or any other value
                // leaves the screen unchanged.
                if (requestCode == 10009) {
                    if (data != null) {
                        if (data.getExtras().getInt("action") > 0) {
                            if (data.getExtras().getInt("action") == 1) {
                                tvLogisticsValue.setText(getResources().getString(R.string.tv_logistics_type_one));
                                llLogisticsDetail.setVisibility(View.VISIBLE);
                            } else if (data.getExtras().getInt("action") == 2) {
                                tvLogisticsValue.setText(getResources().getString(R.string.tv_logistics_type_two));
                                llLogisticsDetail.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    /*
    * on Click
    * */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                // Disabled first so a second tap cannot finish the activity twice.
                btnBack.setClickable(false);
                AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.tv_submit:
                // Stays disabled unless submitBargain stops early on an empty field or a missing
                // network, where it is re-enabled.
                tvSubmit.setClickable(false);
                submitBargain();
                break;
            case R.id.ll_logistics_type:
                // Rapid repeat taps are dropped so only one logistics picker is opened.
                if (!ClickThrottle.isFastClick()) {
                    Intent modifyIntent = new Intent();
                    modifyIntent.setClass(activity, ACT_LogisticsType.class);
                    startActivityForResult(modifyIntent, 10009);
                }
                break;
            case R.id.iv_quantity_plus:
                // With maxQuantity 3 and quantity 2, a tap makes quantity 3 and updates the total.
                // Minus is enabled because 3 > 1, and plus gets the down icon and turns
                // unclickable because 3 equals the bound.
                if (quantity < maxQuantity) {
                    quantity++;
                    tvQuantity.setText(String.valueOf(quantity));
                    tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", unitPrice * quantity));
                    if (quantity > 1) {
                        ivQuantityMinus.setImageResource(R.drawable.querymorec_icon_up);
                        ivQuantityMinus.setClickable(true);
                    }
                    if (quantity == maxQuantity) {
                        ivQuantityPlus.setImageResource(R.drawable.querymorec_icon_down);
                        ivQuantityPlus.setClickable(false);
                    }
                }
                break;
            case R.id.iv_quantity_minus:
                // Minus only receives taps while clickable, which is only after quantity has gone
                // above 1. From 2 a tap gives 1, so minus gets the forbid icon and turns off, and
                // plus is re-enabled with its plus icon because 1 is below the bound.
                if (quantity > 0) {
                    quantity--;
                    tvQuantity.setText(String.valueOf(quantity));
                    tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", unitPrice * quantity));
                    if (quantity == 1) {
                        ivQuantityMinus.setImageResource(R.drawable.querymorec_icon_forbit);
                        ivQuantityMinus.setClickable(false);
                    }
                    if (quantity < maxQuantity) {
                        ivQuantityPlus.setImageResource(R.drawable.querymorec_icon_plus);
                        ivQuantityPlus.setClickable(true);
                    }
                }
                break;
            case R.id.tv_confirm:
                // Disabled before the request; requestRefuse re-enables it only on the no-network
                // path.
                tvRefuse.setClickable(false);
                requestRefuse();
                break;
            default:
                break;
        }
    }
}
