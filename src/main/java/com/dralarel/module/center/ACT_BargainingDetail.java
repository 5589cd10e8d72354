/*
 * Shows one quote, lets the user set a quantity, a delivery method and a delivery address, and
 * then either submit the quote to create stock or refuse it. bargainId comes from the intent's
 * "id" or from a pushed id stored in prefs, and onStart and reloadFromPush pass it to loadDetail.
 * Each request method pushes a code onto pendingRequests before its network check: 1 for load, 2
 * for submit and 3 for refuse. When ACT_NotNet returns RESULT_OK for 9999, onActivityResult pops
 * those codes and re-runs the matching requests. The quantity buttons recompute the total from
 * unitPrice and keep quantity between 1 and maxQuantity.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 报价详情页
 */
public class ACT_BargainingDetail extends ACT implements View.OnClickListener {

    //车辆信息视图
    TextView priceText,updatedText,carLocationText,deliveryCityText,freightText,guidePriceText,sellerText,companyText,regionText,unitText,colorText;
    EditText deliveryPersonEdit,phoneEdit;
    TextView quantityText,totalPriceText,submitView,refuseView,bargainStatusText,dealPriceText,titleText,sourceNameText,unavailableText,addressText;
    ImageView imageView,plusButton,minusButton;
    ScrollView scrollView;
    LinearLayout emptyLayout,priceLayout,deliveryMethodSection,regionLayout,receiverLayout;
    LinearLayout actionLayout,detailLayout,quantityLayout;
    View divider;
    /**
     * Quote data read when submitting. getSourseid is sent as the source of the new stock.
     */
    BargainingDetail detail;
    /**
     * Price of one unit, in 万元, multiplied by quantity for the total shown.
     */
    double unitPrice;
    /**
     * quantity starts at 1 in initData. maxQuantity is the upper bound the plus button enforces.
     */
    int quantity,maxQuantity;
    /**
     * Must be non-empty, along with the shown address text, before submitBargain sends anything.
     */
    String addressId;
    private Button backButton;
    /**
     * A messageReadFlag of "message_read" makes leaving the page return RESULT_OK to the caller.
     */
    private String bargainId,messageReadFlag;
    private LinearLayout addressLayout,deliveryMethodLayout;
    private LinearLayout deliveryLayout;
    private TextView deliveryMethodText;

    /**
     * 加载报价详情数据
     */
    private void loadDetail() {
        // The marker is queued before the network check, so a trip to ACT_NotNet can find and
        // retry this load.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity,ACT_NotNet.class);
            activity.startActivityForResult(intent,9999);
        } else {
            loadingDialog.show();
            //访问报价详情接口
            BargainingDetailCallback callback = new BargainingDetailCallback(this);
            // Request type 14 carries the token and bargainId, and BargainingDetailCallback
            // receives the reply.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"),bargainId,14,callback);
        }
    }

    /**
     * 提交报价，生成库存
     */
    private void submitBargain() {
        pendingRequests.enqueue(2);
        String phone = phoneEdit.getText().toString();
        String name = deliveryPersonEdit.getText().toString();
        String addr = addressText.getText().toString();
        // Each failing check re-enables submitView, because onClick disables it before calling
        // this method, and drops the marker, as nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            pendingRequests.dequeue();
            submitView.setClickable(true);
            DialogHelper.showToast(activity,"请输入联系电话");
        } else if (TextUtils.isEmpty(name)) {
            pendingRequests.dequeue();
            submitView.setClickable(true);
            DialogHelper.showToast(activity,"请输入车辆交付人");
        } else if (TextUtils.isEmpty(addr) || TextUtils.isEmpty(addressId)) {
            pendingRequests.dequeue();
            submitView.setClickable(true);
            DialogHelper.showToast(activity,"请选择收车详细地址");
        } else {
            // Without a network the marker 2 stays queued, so the submit is re-run after
            // ACT_NotNet returns RESULT_OK.
            if (!ApiRequests.isNetworkConnected(activity)) {
                submitView.setClickable(true);
                Intent intent = new Intent();
                intent.setClass(activity,ACT_NotNet.class);
                activity.startActivityForResult(intent,9999);
            } else {
                loadingDialog.show();
                BargainingStockCallback callback = new BargainingStockCallback(this);
                // The delivery method is read from deliveryLayout visibility, which
                // onActivityResult sets for code 10009. Visible sends "2" for logistics, and
                // hidden sends "1" for self pickup.
                if (deliveryLayout.getVisibility() == View.VISIBLE) {
                    //配送
                    ApiRequests.submitForm(phone,name,detail.getSourseid(),String.valueOf(quantity),addressId,"2",prefs.getString("access_token"),3,callback);
                } else {
                    //自提
                    ApiRequests.submitForm(phone,name,detail.getSourseid(),String.valueOf(quantity),addressId,"1",prefs.getString("access_token"),3,callback);
                }
            }
        }
    }

    /**
     * 拒绝报价方法
     */
    final void refuseBargain() {
        // Marker 3 lets a refusal interrupted by a missing network be retried. The refuse view is
        // re-enabled here because onClick disabled it.
        pendingRequests.enqueue(3);
        if (!ApiRequests.isNetworkConnected(activity)) {
            refuseView.setClickable(true);
            Intent intent = new Intent();
            intent.setClass(activity,ACT_NotNet.class);
            activity.startActivityForResult(intent,9999);
        } else {
            loadingDialog.show();
            BargainingCancelCallback cancelCallback = new BargainingCancelCallback(this);
            // Request type 16 carries the token and bargainId, and BargainingCancelCallback
            // receives the reply.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"),bargainId,16,cancelCallback);
        }
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_bargaining_detail;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        backButton = (Button)activity.findViewById(R.id.build_success_back);
        // Field roles and view IDs differ, for example quantityLayout comes from layout_id_photo,
        // so go by the field names.
        titleText = (TextView)activity.findViewById(R.id.order_num);
        //车辆信息视图
        imageView = (ImageView)activity.findViewById(R.id.image_view);
        sourceNameText = (TextView)activity.findViewById(R.id.vendor_name);
        guidePriceText = (TextView)activity.findViewById(R.id.vendor_phone);
        sellerText = (TextView)activity.findViewById(R.id.contact_name);
        colorText = (TextView)activity.findViewById(R.id.brand_name);
        bargainStatusText = (TextView)activity.findViewById(R.id.series_name);
        dealPriceText = (TextView)activity.findViewById(R.id.model_name);
        priceText = (TextView)activity.findViewById(R.id.price);
        updatedText = (TextView)activity.findViewById(R.id.source);
        unavailableText = (TextView)activity.findViewById(R.id.status_value);
        carLocationText = (TextView)activity.findViewById(R.id.car_name_text);
        deliveryCityText = (TextView)activity.findViewById(R.id.car_model_text);
        freightText = (TextView)activity.findViewById(R.id.car_color_text);
        detailLayout = (LinearLayout)activity.findViewById(R.id.car_detail_info_layout);
        //收车方式
        deliveryMethodLayout = (LinearLayout)activity.findViewById(R.id.layout_delivery_method);
        deliveryLayout = (LinearLayout)activity.findViewById(R.id.delivery_info_layout);
        deliveryMethodText = (TextView)activity.findViewById(R.id.delivery_method_text);
        //收车信息
        deliveryPersonEdit = (EditText)activity.findViewById(R.id.delivery_person_edit);
        phoneEdit = (EditText)activity.findViewById(R.id.delivery_phone_edit);
        addressText = (TextView)activity.findViewById(R.id.delivery_address_text);
        companyText = (TextView)activity.findViewById(R.id.delivery_date_text);
        regionText = (TextView)activity.findViewById(R.id.remark_value);
        minusButton = (ImageView)activity.findViewById(R.id.minus_button);
        plusButton = (ImageView)activity.findViewById(R.id.plus_button);
        quantityText = (TextView)activity.findViewById(R.id.quantity_num);
        unitText = (TextView)activity.findViewById(R.id.price_unit);
        totalPriceText = (TextView)activity.findViewById(R.id.quantity_price);
        submitView = (TextView)activity.findViewById(R.id.buy_at_once);
        refuseView = (TextView)activity.findViewById(R.id.buy_refuse);
        scrollView = (ScrollView)activity.findViewById(R.id.scroll_content);
        quantityLayout = (LinearLayout)activity.findViewById(R.id.layout_id_photo);
        actionLayout = (LinearLayout)activity.findViewById(R.id.action_layout);
        priceLayout = (LinearLayout)activity.findViewById(R.id.price_layout);
        emptyLayout = (LinearLayout)activity.findViewById(R.id.quantity_layout);
        regionLayout = (LinearLayout)activity.findViewById(R.id.remark_layout);
        deliveryMethodSection = (LinearLayout)activity.findViewById(R.id.source_layout);
        receiverLayout = (LinearLayout)activity.findViewById(R.id.date_layout);
        divider = activity.findViewById(R.id.bottom_divider);
        addressLayout = (LinearLayout)activity.findViewById(R.id.layout_address);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        eventId = "Bargain_Detail_Go_Back_Click";
        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        deliveryMethodLayout.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        // Set after setOnClickListener, which makes the view clickable, so minus starts disabled
        // to match the starting quantity of 1.
        minusButton.setClickable(false);
        addressLayout.setOnClickListener(this);

        //默认购买一台，初始化默认数量
        quantity = 1;
    }

    /**
     * 读取推送的报价id后重新加载
     */
    public void reloadFromPush() {
        // A pushed id replaces bargainId and is then cleared to "" so it is used only once. The
        // detail reloads even with no pushed id.
        String pushId = prefs.getString("pushBargainId");
        if (!TextUtils.isEmpty(pushId)) {
            bargainId = pushId;
            prefs.putString("pushBargainId","");
        }
        loadDetail();
    }

    /**
     * 根据上一页传值判断如何操作
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                //从无网页面返回
                if (requestCode == 9999) {
                    //遍历待重试的请求
                    for (int i = 0;i < pendingRequests.size();i++) {
                        // Each pending code is peeked, popped, and its request re-run. The codes
                        // must match pendingRequests.enqueue values in the three request methods.
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            //加载报价详情未完成
                            pendingRequests.dequeue();
                            loadDetail();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            //提交报价未完成
                            pendingRequests.dequeue();
                            submitBargain();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 3) {
                            //拒绝报价未完成
                            pendingRequests.dequeue();
                            refuseBargain();
                        }
                    }
                }
                //从选择收车方式返回
                if (requestCode == 10009) {
                    // An action of 1 shows the logistics section, and 2 hides it for self pickup.
                    // A missing action or any other value leaves the choice unchanged.
                    if (data != null && data.getExtras().getInt("action") > 0) {
                        if (data.getExtras().getInt("action") == 1) {
                            //物流配送
                            deliveryMethodText.setText(getResources().getString(R.string.delivery));
                            deliveryLayout.setVisibility(View.VISIBLE);
                            MobclickAgent.onEvent(this.activity,"Bargain_Delivery_Logistics_Click");
                        } else if (data.getExtras().getInt("action") == 2) {
                            //自提
                            deliveryMethodText.setText(getResources().getString(R.string.self));
                            deliveryLayout.setVisibility(View.GONE);
                            MobclickAgent.onEvent(this.activity,"Bargain_Delivery_Self_Pickup_Click");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设置按钮的点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.build_success_back:   //返回按钮
                MobclickAgent.onEvent(activity,"Bargain_Detail_Go_Back_Click");
                backButton.setClickable(false);
                // Only a page opened with messageRead set to "message_read" reports RESULT_OK on
                // back.
                if (TextUtils.equals(messageReadFlag,"message_read")) {
                    setResult(Activity.RESULT_OK);
                }
                AppManager.getInstance().finishActivity(activity);
                break;
            case R.id.layout_delivery_method:   //选择收车方式
                // ClickThrottle drops rapid repeat taps, so the method page is not opened twice.
                if (!ClickThrottle.isFastClick()) {
                    MobclickAgent.onEvent(activity,"Bargain_Delivery_Method_Click");
                    Intent deliveryIntent = new Intent();
                    deliveryIntent.setClass(activity,ACT_LogisticsType.class);
                    startActivityForResult(deliveryIntent,10009);
                }
                break;
            case R.id.buy_refuse:   //拒绝报价
                MobclickAgent.onEvent(activity,"Bargain_Refuse_Click");
                // Disabled while the confirm dialog is open. Its two listeners handle confirming
                // the refusal and re-enabling the view.
                refuseView.setClickable(false);
                DialogHelper.showTwoButtonDialogNoCancel(activity,"","确定要拒绝吗？","确定","取消",new BargainingRefuseConfirmListener(this),new BargainingDialogEnableListener(this));
                break;
            case R.id.buy_at_once:  //立即生成库存
                MobclickAgent.onEvent(activity,"Bargain_Submit_Confirm_Click");
                submitView.setClickable(false);
                submitBargain();
                break;
            case R.id.plus_button:  //增加数量
                // For example, with unitPrice 12.5 and maxQuantity 3, going from 1 to 2 shows
                // "25.00万元" and activates minus. Reaching 3 greys out plus.
                if (quantity < maxQuantity) {
                    quantity++;
                    quantityText.setText(String.valueOf(quantity));
                    totalPriceText.setText(String.format(Locale.CHINA,"%.2f万元",unitPrice * quantity));
                    if (quantity > 1) {
                        minusButton.setImageResource(R.drawable.btn_minus);
                        minusButton.setClickable(true);
                    }
                    if (quantity == maxQuantity) {
                        plusButton.setImageResource(R.drawable.btn_plus_gray);
                        plusButton.setClickable(false);
                    }
                }
                break;
            case R.id.minus_button: //减少数量
                // For example, going from 2 to 1 shows "12.50万元", greys out minus, and re-enables
                // plus because 1 is below maxQuantity.
                if (quantity > 0) {
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                    totalPriceText.setText(String.format(Locale.CHINA,"%.2f万元",unitPrice * quantity));
                    if (quantity == 1) {
                        minusButton.setImageResource(R.drawable.btn_minus_gray);
                        minusButton.setClickable(false);
                    }
                    if (quantity < maxQuantity) {
                        plusButton.setImageResource(R.drawable.btn_plus);
                        plusButton.setClickable(true);
                    }
                }
                break;
            case R.id.layout_address:   //点击选择收车地址
                MobclickAgent.onEvent(activity,"Address_Manage_Click");
                if (!ClickThrottle.isFastClick()) {
                    // Opens address management with request code 3333 and passes this page's class
                    // name as "flag".
                    Intent addIntent = new Intent(activity,ACT_AddressManager.class);
                    addIntent.putExtra("flag","ACT_BargainingDetail");
                    startActivityForResult(addIntent,3333);
                }
                break;
        }
    }

    /**
     * 处理点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // The hardware back key mirrors the back button, but finishes through finishTopActivity
        // and returns true so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(messageReadFlag,"message_read")) {
                setResult(Activity.RESULT_OK);
            }
            AppManager.getInstance().finishTopActivity();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 读取传入的报价id，有推送的报价id时优先使用，然后加载数据
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the detail reloads each time the page returns to the foreground.
        // Without extras nothing loads, and a pushed id takes priority over the intent id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bargainId = getIntent().getExtras().getString("id");
            String pushId = prefs.getString("pushBargainId");
            if (!TextUtils.isEmpty(pushId)) {
                bargainId = pushId;
                prefs.putString("pushBargainId","");
            }
            messageReadFlag = getIntent().getExtras().getString("messageRead");
            loadDetail();
        }
    }
}
