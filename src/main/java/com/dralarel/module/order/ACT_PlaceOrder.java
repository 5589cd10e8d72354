/*
 * Order confirmation screen: it loads one goods item's order detail by the id in the launching
 * intent, shows its price, discount and bargain icon, lets the user change quantity, delivery
 * method and receiving address, then checks the pickup contact fields and submits the order. Each
 * network call goes through ApiRequests with a callback object built from this activity. Before
 * loading or submitting, the action is recorded in pendingRequests (1 = load detail, 2 = submit),
 * so a RESULT_OK from the offline screen (request 9999) can replay it. Picking an address stores
 * its ids and requests the freight by city, and request 4444 retries that freight request after a
 * reconnect.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.GoodInfo;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.ACT_AddressManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ACT_PlaceOrder extends ACT implements View.OnClickListener {

    private Button btnBack;
    TextView tvSubmit;//提交订单

    /**
     * Starts at 1 in initData and changes only through the minus and plus clicks; submitOrder
     * sends it as a string.
     */
    int quantity;//商品数量
    /**
     * Upper bound for the plus click: quantity only increments while below it, and reaching it
     * greys out and disables the plus icon.
     */
    int maxQuantity;//商品最大可购买数量
    /**
     * Filled from the address picker result; submitOrder refuses to send while it is empty.
     */
    String addressId;//收货地址Id
    /**
     * City id of the chosen address, sent with the freight request.
     */
    private String cityId;//收货地址城市Id

    private String goodId;//商品Id
    /**
     * Price of one unit in 万元, parsed from goodInfo in updateDiscountView; the total shown is
     * unitPrice * quantity, e.g. 12.5 * 2 = "25.00万元". resetOrderView sets it to 0, so later
     * totals show 0.00.
     */
    double unitPrice;//商品单价
    /**
     * Guide price minus price, multiplied by quantity in the click handlers; also handed to the
     * bargain dialog.
     */
    private double savedAmount;//优惠金额
    /**
     * Dereferenced by updateDiscountView, the quantity and bargain clicks, submitOrder and
     * requestDeliveryFee, so it must be set before any of them run.
     */
    GoodInfo goodInfo;
    /**
     * When 1, submitting first asks the user to confirm that the bargain will be cancelled.
     */
    int bargainStatus;//是否有议价商品
    /**
     * Only "3", "4" or "5" let a submit go straight to submitOrder; any other value, null
     * included, shows the authentication prompt.
     */
    String authStatus;//认证状态

    private LinearLayout layoutGoods;//商品详细布局
    private LinearLayout layoutPrice;//购物金额布局
    LinearLayout layoutService;//保障权益布局
    LinearLayout layoutFees;//收费规则布局
    private View viewDivider;//分割线

    TextView tvTitle;
    TextView tvGuidePrice;//指导价
    TextView tvColor;//颜色
    TextView tvGoodsTag1;//商品标签1
    TextView tvGoodsTag2;//商品标签2
    TextView tvGoodsTag3;//商品标签3
    TextView tvGoodsTag4;//商品标签4
    ImageView ivGoodsImage;//商品图片
    TextView tvAddressHint;//填写收货地址间提示文字
    TextView tvAddressRegion;//收货地址(区)
    TextView tvAddressDetail;//收货地址(详细地址)
    TextView tvFreight;//运费
    TextView tvRegion;//所在地区
    TextView tvCompany;//单位
    TextView tvDeposit;//定金
    TextView tvTotalPrice;//商品总价
    TextView tvDiscount;//优惠信息
    TextView tvQuantity;//商品数量
    EditText etPhone;//联系电话
    EditText etDriverName;//车辆交付人
    ImageView ivQuantityMinus;//减少商品数量
    ImageView ivQuantityPlus;//增加商品数量
    ImageView ivBargain;//议价
    LinearLayout layoutQuantity;//选择商品数量布局
    private LinearLayout layoutAddress;//收货地址布局
    LinearLayout layoutPickup;//提货联系方式布局
    private TextView tvEmptyHint;//暂无报价提示
    private LinearLayout layoutDelivery;//配送方式布局
    private LinearLayout layoutLogistics;//物流自运信息布局
    private TextView tvDeliveryMethod;//配送方式

    LinearLayout layoutNetError;//网络异常布局
    LinearLayout layoutSubmit;//提交订单布局
    ScrollView scrollContent;//内容布局

    @Override
    protected int getLayoutId() {
        return R.layout.act_place_order;
    }

    @Override
    protected void initView() {
        super.initView();
        btnBack = (Button) activity.findViewById(R.id.button_back);
        tvTitle = (TextView) activity.findViewById(R.id.tv_car_model);
        tvGuidePrice = (TextView) activity.findViewById(R.id.tv_model);
        tvColor = (TextView) activity.findViewById(R.id.tv_spec);
        tvGoodsTag1 = (TextView) activity.findViewById(R.id.tv_good_tag_1);
        tvGoodsTag2 = (TextView) activity.findViewById(R.id.tv_good_tag_2);
        tvGoodsTag3 = (TextView) activity.findViewById(R.id.tv_good_tag_3);
        tvGoodsTag4 = (TextView) activity.findViewById(R.id.tv_good_tag_4);
        ivGoodsImage = (ImageView) activity.findViewById(R.id.iv_car);
        tvAddressHint = (TextView) activity.findViewById(R.id.tv_address_hint);
        tvAddressRegion = (TextView) activity.findViewById(R.id.tv_address);
        tvFreight = (TextView) activity.findViewById(R.id.tv_address_label);
        etDriverName = (EditText) activity.findViewById(R.id.et_buyer_name);
        etPhone = (EditText) activity.findViewById(R.id.et_buyer_phone);
        tvCompany = (TextView) activity.findViewById(R.id.tv_goods_count);
        tvRegion = (TextView) activity.findViewById(R.id.tv_goods_price);
        ivQuantityMinus = (ImageView) activity.findViewById(R.id.iv_quantity_minus);
        ivQuantityPlus = (ImageView) activity.findViewById(R.id.iv_quantity_plus);
        tvQuantity = (TextView) activity.findViewById(R.id.tv_quantity);
        tvTotalPrice = (TextView) activity.findViewById(R.id.tv_total_price);
        tvDeposit = (TextView) activity.findViewById(R.id.tv_good_name);
        tvDiscount = (TextView) activity.findViewById(R.id.tv_discount);
        ivBargain = (ImageView) activity.findViewById(R.id.iv_bargain);
        tvEmptyHint = (TextView) activity.findViewById(R.id.tv_empty_hint);
        tvDeliveryMethod = (TextView) activity.findViewById(R.id.tv_delivery_method);
        tvSubmit = (TextView) activity.findViewById(R.id.tv_submit);
        layoutGoods = (LinearLayout) activity.findViewById(R.id.layout_goods);
        layoutQuantity = (LinearLayout) activity.findViewById(R.id.layout_quantity);
        layoutDelivery = (LinearLayout) activity.findViewById(R.id.layout_delivery);
        layoutLogistics = (LinearLayout) activity.findViewById(R.id.layout_logistics);
        layoutPickup = (LinearLayout) activity.findViewById(R.id.layout_pickup);
        layoutPrice = (LinearLayout) activity.findViewById(R.id.layout_price);
        layoutService = (LinearLayout) activity.findViewById(R.id.layout_service);
        viewDivider = activity.findViewById(R.id.view_divider);
        scrollContent = (ScrollView) activity.findViewById(R.id.scroll_content);
        layoutNetError = (LinearLayout) activity.findViewById(R.id.layout_load_error);
        layoutSubmit = (LinearLayout) activity.findViewById(R.id.layout_net_error);
        layoutFees = (LinearLayout) activity.findViewById(R.id.layout_fees);
        layoutAddress = (LinearLayout) activity.findViewById(R.id.layout_address);
        tvAddressDetail = (TextView) activity.findViewById(R.id.tv_address_detail);
    }

    @Override
    protected void initData() {
        super.initData();

        eventId = "Create_Order_Go_Back_Click";
        btnBack.setOnClickListener(this);
        ivQuantityMinus.setOnClickListener(this);
        ivQuantityPlus.setOnClickListener(this);
        ivBargain.setOnClickListener(this);
        layoutDelivery.setOnClickListener(this);

        tvSubmit.setOnClickListener(this);
        // Quantity starts at 1, so the minus icon starts unclickable.
        ivQuantityMinus.setClickable(false);
        layoutAddress.setOnClickListener(this);

        // Set before the detail request so totals and discounts start from one unit.
        quantity = 1;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when "id" is absent, so the id becomes "0" rather than
            // failing.
            goodId = getIntent().getExtras().getInt("id") + "";
            // Without extras no detail request is made and the page keeps its layout defaults.
            requestOrderDetail();
        }

        // Focus listeners for the two contact fields, each built with this activity.
        etPhone.setOnFocusChangeListener(new BuyerPhoneFocusListener(this));
        etDriverName.setOnFocusChangeListener(new BuyerNameFocusListener(this));

    }

    /**
     * Records marker 1 in pendingRequests before checking the network, so that a successful reconnect
     * (request 9999) can replay this request. When offline, the content and bargain icon are
     * hidden and the error layout is shown instead of a spinner.
     */
    private void requestOrderDetail() {
        //1 进入页面查询 2 提交订单
        pendingRequests.enqueue(1);

        // Offline branch opens the no-network screen; its result for 9999 replays marker 1 in
        // onActivityResult.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            scrollContent.setVisibility(View.GONE);
            ivBargain.setVisibility(View.GONE);
            //网络异常屏蔽可见性
            layoutSubmit.setVisibility(View.GONE);
            //网络异常布局可见
            layoutNetError.setVisibility(View.VISIBLE);
        } else {
            loadingDialog.show();
            PlaceOrderCallback callback = new PlaceOrderCallback(this);
            // The int argument selects the request on the ApiRequests side; the response goes to
            // PlaceOrderCallback, which holds this activity.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), goodId, 12, callback);
        }

    }

    /**
     * Switches the page to its empty state: the empty hint shows, the goods, quantity, pickup,
     * price, service and fee sections hide, and unitPrice drops to 0 so later totals show zero.
     */
    final void resetOrderView() {
        tvEmptyHint.setVisibility(View.VISIBLE);
        layoutGoods.setVisibility(View.GONE);
        ivBargain.setVisibility(View.GONE);
        layoutQuantity.setVisibility(View.GONE);
        layoutPickup.setVisibility(View.GONE);
        layoutPrice.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
        layoutService.setVisibility(View.GONE);
        layoutFees.setVisibility(View.GONE);
        unitPrice = 0.00;
    }

    /**
     * Shows the goods and price sections and derives unitPrice, the bargain icon and the discount
     * label from goodInfo and the response's "bargaining_button" flag. Double.parseDouble throws
     * when a price string is not numeric.
     */
    void updateDiscountView(JSONObject jsonObject) {
        tvEmptyHint.setVisibility(View.GONE);
        layoutGoods.setVisibility(View.VISIBLE);
        layoutPrice.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.VISIBLE);

        // 进入页面显示当前的折扣价
        unitPrice = Double.parseDouble(goodInfo.getPrice());
        /****** 议价图标显示 *******/
        if (TextUtils.equals(jsonObject.getString("bargaining_button"), "1")) {
            // The emptiness and zero checks come before the later parse in the same condition, so
            // the short-circuit keeps an empty guide price from reaching Double.parseDouble. The
            // icon shows only when all four conditions fail.
            if (TextUtils.isEmpty(goodInfo.getGuide_price())
                    || Double.parseDouble(goodInfo.getGuide_price()) == 0
                    || TextUtils.isEmpty(goodInfo.getHistory_discount_price())
                    || Double.parseDouble(goodInfo.getGuide_price()) < Double.parseDouble(goodInfo.getHistory_discount_price_w())) {
                ivBargain.setVisibility(View.GONE);
            } else {
                ivBargain.setVisibility(View.VISIBLE);
            }
        } else {
            ivBargain.setVisibility(View.GONE);
        }
        /*** 显示优惠信息布局 ***/
        if (TextUtils.isEmpty(goodInfo.getGuide_price())
                || Double.parseDouble(goodInfo.getGuide_price()) == 0) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            // Computed for one unit here; e.g. guide 15.8 and price 14.3 give 1.5, shown as
            // "(已优惠1.50万元)".
            savedAmount = Double.parseDouble(goodInfo.getGuide_price())
                    - Double.parseDouble(goodInfo.getPrice());

            if (savedAmount > 0) {
                tvDiscount.setVisibility(View.VISIBLE);
                if (savedAmount >= 1.0) {
                    tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.2f万元)", savedAmount));
                } else {
                    // Amounts below 1 万元 are shown in yuan: 0.05 becomes "(已优惠500元)". Anything
                    // under 100 yuan, e.g. 0.008 → 80, hides the label.
                    if (savedAmount * 10000 < 100.0) {
                        tvDiscount.setVisibility(View.GONE);
                    } else {
                        tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.0f元)", savedAmount * 10000));
                    }
                }
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back://返回
                MobclickAgent.onEvent(activity, "Create_Order_Go_Back_Click");
                // Disabled before finishing so repeated taps cannot finish further activities.
                btnBack.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.iv_quantity_minus://减少数量
                // The guard allows stepping down to 0, but reaching 1 makes the minus icon
                // unclickable.
                if (quantity > 0) {
                    quantity--;
                    tvQuantity.setText(String.valueOf(quantity));
                    tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", unitPrice * quantity));
                    // Recomputed for the new quantity, e.g. guide 15.8, price 14.3, quantity 3
                    // gives 4.5, shown as "(已优惠4.50万元)". An empty guide price gives 0, which hides
                    // the label. A guide price of "0" gives a negative amount, which also hides
                    // it.
                    savedAmount = TextUtils.isEmpty(goodInfo.getGuide_price()) ? 0 : (Double.parseDouble(goodInfo.getGuide_price()) - Double.parseDouble(goodInfo.getPrice())) * quantity;
                    if (savedAmount > 0) {
                        tvDiscount.setVisibility(View.VISIBLE);
                        if (savedAmount >= 1.0) {
                            tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.2f万元)", savedAmount));
                        } else {
                            if (savedAmount * 10000 < 100.0) {
                                tvDiscount.setVisibility(View.GONE);
                            } else {
                                tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.0f元)", savedAmount * 10000));
                            }
                        }

                    } else {
                        tvDiscount.setVisibility(View.GONE);
                    }

                    // Back at one unit the minus icon greys out and stops taking taps.
                    if (quantity == 1) {
                        ivQuantityMinus.setImageResource(R.drawable.ic_order_minus_disable);
                        ivQuantityMinus.setClickable(false);
                    }
                    // Any step below the cap makes the plus icon usable again.
                    if (quantity < maxQuantity) {
                        ivQuantityPlus.setImageResource(R.drawable.ic_order_plus);
                        ivQuantityPlus.setClickable(true);
                    }
                }
                break;
            case R.id.iv_quantity_plus://增加数量
                if (quantity < maxQuantity) {
                    quantity++;
                    tvQuantity.setText(String.valueOf(quantity));
                    tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f万元", unitPrice * quantity));

                    savedAmount = TextUtils.isEmpty(goodInfo.getGuide_price()) ? 0 : (Double.parseDouble(goodInfo.getGuide_price()) - Double.parseDouble(goodInfo.getPrice())) * quantity;
                    if (savedAmount > 0) {
                        tvDiscount.setVisibility(View.VISIBLE);
                        if (savedAmount >= 1.0) {
                            tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.2f万元)", savedAmount));
                        } else {
                            if (savedAmount * 10000 < 100.0) {
                                tvDiscount.setVisibility(View.GONE);
                            } else {
                                tvDiscount.setText(String.format(Locale.CHINA, "(已优惠%.0f元)", savedAmount * 10000));
                            }
                        }
                    } else {
                        tvDiscount.setVisibility(View.GONE);
                    }

                    // Above one unit the minus icon is enabled again.
                    if (quantity > 1) {
                        ivQuantityMinus.setImageResource(R.drawable.ic_order_minus);
                        ivQuantityMinus.setClickable(true);
                    }
                    // At the cap the plus icon greys out and stops taking taps.
                    if (quantity == maxQuantity) {
                        ivQuantityPlus.setImageResource(R.drawable.ic_order_plus_disable);
                        ivQuantityPlus.setClickable(false);
                    }
                }
                break;
            case R.id.iv_bargain://议价
                MobclickAgent.onEvent(activity, "Order_Bargain_Click");
                // isFastClick returning true means a recent tap, so the dialog is not opened
                // twice.
                if (!ClickThrottle.isFastClick()) {
                    DialogHelper.showBargainDialog(activity, goodInfo.getGuide_price(), goodInfo.getHistory_discount_price(), loadingDialog, prefs, goodId, savedAmount);
                }
                break;
            case R.id.tv_submit://提交订单
                MobclickAgent.onEvent(activity, "Order_Submit_Confirm_Click");
                // Disabled up front against double submits. submitOrder's validation failures and
                // its offline branch enable it again, and the dialog branches pass listeners built
                // with this activity.
                tvSubmit.setClickable(false);
                // A pending bargain needs confirmation first, because placing the order cancels
                // it, as the dialog text says.
                if (bargainStatus == 1) {
                    DialogHelper.showTwoButtonDialogNoCancel(activity, "", "亲，如下单议价将被取消，是否继续", "继续", "关闭", new PlaceOrderConfirmListener(this), new ReenableSubmitListener(this));
                } else {
                    if (TextUtils.equals(authStatus, "3")
                            || TextUtils.equals(authStatus, "5")
                            || TextUtils.equals(authStatus, "4")) {
                        submitOrder();
                    } else {
                        DialogHelper.showTwoButtonDialogNoCancel(activity, "", "您还未通过认证，无法进行此操作", "马上认证", "取消", new AuthenticationClickListener(this), new ReenableSubmitDialogListener(this));
                    }
                }
                break;
            case R.id.layout_address://收货地址
                MobclickAgent.onEvent(activity, "Address_Manage_Click");
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity,
                            ACT_AddressManager.class);
                    // The "flag" extra names this screen to the address manager; its result
                    // arrives under request 3333.
                    intent.putExtra("flag", "ACT_PlaceOrder");
                    startActivityForResult(intent, 3333);
                }
                break;
            case R.id.layout_delivery://物流与配送
                MobclickAgent.onEvent(activity, "Delivery_Method_Click");
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_LogisticsType.class);
                    // The chosen delivery method returns under request 10009 as an "action" extra.
                    startActivityForResult(intent, 10009);
                }
                break;

        }
    }

    /**
     * Records marker 2 so a reconnect can replay the submit. Fields are checked in order: phone,
     * then delivery person, then address. The first empty one shows its toast, drops the marker
     * and stops.
     */
    final void submitOrder() {
        //1 进入页面查询 2 提交订单
        pendingRequests.enqueue(2);

        String phone = etPhone.getText().toString();
        String driverName = etDriverName.getText().toString();
        String address = tvAddressDetail.getText().toString();

        if (TextUtils.isEmpty(phone)) {//提货联系方式（联系电话）
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请输入联系电话");
            pendingRequests.dequeue();
        } else if (TextUtils.isEmpty(driverName)) {//提货联系方式（车辆交付人）
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请输入车辆交付人");
            pendingRequests.dequeue();
        } else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(addressId)) {//收货地址
            tvSubmit.setClickable(true);
            DialogHelper.showToast(activity, "请选择收车详细地址");
            pendingRequests.dequeue();
        } else {//下单
            // Offline: the button is enabled again and marker 2 stays queued, so a successful
            // reconnect (9999) calls submitOrder again.
            if (!ApiRequests.isNetworkConnected(activity)) {
                tvSubmit.setClickable(true);
                Intent intent = new Intent();
                intent.setClass(activity, ACT_NotNet.class);
                activity.startActivityForResult(intent, 9999);
            } else {
                loadingDialog.show();
                PlaceOrderSubmitCallback submitCallback = new PlaceOrderSubmitCallback(this);
                // The logistics layout is visible only after action 1 was chosen in the delivery
                // screen, which sends "2". After action 2, or with no choice made, "1" is sent.
                if (layoutLogistics.getVisibility() == View.VISIBLE) {
                    ApiRequests.submitForm(phone, driverName, goodInfo.getId(), quantity + "", addressId, "2", prefs.getString("access_token"), 2, submitCallback);
                } else {
                    ApiRequests.submitForm(phone, driverName, goodInfo.getId(), quantity + "", addressId, "1", prefs.getString("access_token"), 2, submitCallback);
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and each request code is checked with its own if. The case
        // then falls into default, which only breaks.
        switch (resultCode) { // resultCode为回传的标记
            case RESULT_OK:
                if (requestCode == 9999) {//若网络重连成功，从新访问获取数据
                    // Replays the actions recorded in pendingRequests (1 reloads the detail, 2 resubmits),
                    // now that the network is back.
                    for (int x = 0; x < pendingRequests.size(); x++) {
                        // size() is read on every pass while the replayed methods enqueue their
                        // markers again. With queue [1]: x=0, the 1 is dequeued and
                        // requestOrderDetail enqueues 1 again. Then x=1 is not below size 1, so
                        // the loop ends with one marker still queued. A head other than 1 or 2 is
                        // left in place.
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {//重新请求商品信息
                            pendingRequests.dequeue();
                            requestOrderDetail();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {//重试提交订单
                            pendingRequests.dequeue();
                            submitOrder();
                        }
                    }
                }
                if (requestCode == 10009) {//配送方式选择后回传的结果
                    if (data != null && data.getExtras().getInt("action") > 0) {
                        // Action 1 makes the logistics layout visible, which decides the delivery
                        // type sent by submitOrder.
                        if (data.getExtras().getInt("action") == 1) {//物流自运
                            tvDeliveryMethod.setText(getResources().getString(R.string.tv_logistics_type_one));
                            layoutLogistics.setVisibility(View.VISIBLE);
                            MobclickAgent.onEvent(this.activity, "Delivery_Logistics_Click");
                        } else if (data.getExtras().getInt("action") == 2) {//自提
                            tvDeliveryMethod.setText(getResources().getString(R.string.tv_logistics_type_two));
                            layoutLogistics.setVisibility(View.GONE);
                            MobclickAgent.onEvent(this.activity, "Delivery_Self_Pickup_Click");
                        }
                    }
                }
                if (requestCode == 3333) {//地址信息选择后回传的地址
                    // Results without an address id are ignored and the previous address stays.
                    if (data != null && !TextUtils.isEmpty(data.getExtras().getString("defaultAddressId"))) {
                        String theStreet = data.getExtras().getString("defaultAddressDetail");
                        String theProvince = data.getExtras().getString("defaultAddressProvince");
                        String theCity = data.getExtras().getString("defaultAddressCity");
                        if (TextUtils.isEmpty(theStreet)) {
                            tvAddressDetail.setText("");
                        } else {
                            tvAddressDetail.setText(theStreet);
                        }
                        // Region label rules: province and city give "广东|深圳", city alone gives
                        // "深圳", province alone stays as is, and neither gives "暂无".
                        if (TextUtils.isEmpty(theProvince)) {
                            if (TextUtils.isEmpty(theCity)) {
                                theProvince = "暂无";
                            } else {
                                theProvince = theCity;
                            }
                        } else {
                            if (!TextUtils.isEmpty(theCity)) {
                                theProvince = theProvince + "|" + theCity;
                            }
                        }
                        tvAddressRegion.setText(theProvince);
                        // Both ids are stored before requestDeliveryFee, which reads cityId.
                        addressId = data.getExtras().getString("defaultAddressId");
                        cityId = data.getExtras().getString("defaultAddressCityId");
                        //先请求运费
                        requestDeliveryFee();
                    }

                }
                // The no-network screen opened by requestDeliveryFee returns here, so the freight
                // request is retried.
                if (requestCode == 4444) {//网络重连成功，重新获取运费
                    requestDeliveryFee();
                }

            default:
                break;
        }

    }

    /**
     * Offline it opens the no-network screen under 4444. Online it sends the city id and goods id
     * as request 9 to FreightCallback.
     */
    private void requestDeliveryFee() {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 4444);
        } else {
            loadingDialog.show();
            // 获取订单所需运费
            FreightCallback freightCallback = new FreightCallback(this);
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"),
                    cityId, goodInfo.getId(), 9, freightCallback);
        }
    }

}
