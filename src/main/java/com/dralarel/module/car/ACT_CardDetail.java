/*
 * Shows the details of one car listing. initData reads the integer "id" extra into carId and calls
 * loadDetail, which either opens the no-network screen with request code 9999 or shows the loading
 * dialog and sends the detail request. CardDetailCallback writes its results back into goodInfo,
 * bannerList, bannerAdapter, modifyStock and the views held here. An OK result from the no-network
 * screen sends the request again. The buy button passes goodInfo and modifyStock to the order
 * confirmation screen with code 10000, and an OK result from it closes this screen with RESULT_OK
 * as well. The banner only auto-scrolls between onResume and onPause.
 */
package com.dralarel.module.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.ScreenUtil;
import com.dralarel.common.view.banner.AutoScrollViewPager;
import com.dralarel.common.view.banner.CirclePageIndicatorB;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.model.AD;
import com.dralarel.model.GoodInfo;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.order.ACT_OrderSure;

import java.util.List;

/**
 * 车源详情
 */
public class ACT_CardDetail extends ACT implements View.OnClickListener

{
	// 车源Id
	private String carId;
	// 车源详情
	GoodInfo goodInfo;
	// 轮播图
	List<AD> bannerList;
	// 轮播图适配器
	BannerAdapter bannerAdapter;

    // 存储车源库存数量
    String modifyStock;

    //各个控件的定义
	private ImageView backButton;

	AutoScrollViewPager bannerPager;
	CirclePageIndicatorB bannerIndicator;
    TextView pageCounter;

	TextView carModelText;
	TextView guidePriceText;
    TextView stockTag;
	TextView orderPriceText;
	TextView priceText;
	TextView payOverTimesText;
	TextView standardIdText;
	TextView carStateText;
	TextView colorText;
	TextView allocationText;
	TextView producedTimeText;
	TextView sellAreaText;
	TextView remarkText;
	TextView buyButton;

    ScrollView contentScroll;
    LinearLayout errorLayout;


	/**
	 * 请求车源详情
	 */
	private void loadDetail()
	{

        // When offline no request is sent; onActivityResult calls loadDetail again once the
        // no-network screen returns RESULT_OK for code 9999, and if still offline that screen
        // opens again.
        if (!ApiRequests.isNetworkConnected(activity) ){
            Intent intent =  new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);

        }else{

		    // Every branch of CardDetailCallback dismisses this dialog: success, empty data, HTTP
		    // failure and API error.
		    loadingDialog.show();
            // The callback holds this activity and fills its package-visible fields directly, so
            // those fields stay unset until the response arrives.
            CardDetailCallback callback = new CardDetailCallback(this);
            ApiRequests.sendRequestWithParam(carId, prefs.getString("access_token"), 3, callback);

        }
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.act_card_detail;
	}

	@Override
	protected void initView()
	{
		super.initView();
		// initData dereferences backButton and buyButton, and the callback uses the other views,
		// so these lookups must have run first.
		bannerPager = (AutoScrollViewPager) activity.findViewById(R.id.pager);
		bannerIndicator = (CirclePageIndicatorB) activity.findViewById(R.id.pageIndicator);
		backButton = (ImageView) activity.findViewById(R.id.mBtnBack);

		carModelText = (TextView) activity.findViewById(R.id.carTitle);
		guidePriceText = (TextView) activity.findViewById(R.id.guidePrice);
		orderPriceText = (TextView) activity.findViewById(R.id.orderZk);
		priceText = (TextView) activity.findViewById(R.id.buyPrice);
		payOverTimesText = (TextView) activity.findViewById(R.id.payOverTimes);
		standardIdText = (TextView) activity.findViewById(R.id.standartTime);
		carStateText = (TextView) activity.findViewById(R.id.carState);
		colorText = (TextView) activity.findViewById(R.id.carColor);
		allocationText = (TextView) activity.findViewById(R.id.carAllocation);
		producedTimeText = (TextView) activity.findViewById(R.id.productTime);
		sellAreaText = (TextView) activity.findViewById(R.id.purchaseArea);
        remarkText = (TextView) activity.findViewById(R.id.remark);
		buyButton = (TextView) activity.findViewById(R.id.buyButton);
        stockTag = (TextView) activity.findViewById(R.id.stockTag);
        pageCounter = (TextView) activity.findViewById(R.id.showPage);
        contentScroll = (ScrollView) activity.findViewById(R.id.contentScroll);
        errorLayout = (LinearLayout) activity.findViewById(R.id.empty_data);


	}

	@Override
	protected void initData()
	{
        super.initData();
        // 调整返回键
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Below KitKat the back button gets a 5dp left and 9dp top margin; on KitKat and above the
        // margins from the layout are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lp.setMargins(ScreenUtil.dpToPx(activity, 5.0F), ScreenUtil.dpToPx(activity, 9.0F), 0, 0);
            backButton.setLayoutParams(lp);
        }
		// 注册各个组件点击事件
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		// 获取传入的车源Id
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			// getInt yields 0 when the "id" extra is absent, so carId becomes "0"; appending ""
			// turns the number into the string the request takes.
			carId = getIntent().getExtras().getInt("id") + "";
		}
		// 加载车源详情
		loadDetail();

	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The RESULT_OK case has no break and falls into default, which only breaks, so nothing
        // else runs.
        switch (resultCode) {
            case Activity.RESULT_OK:

                if (requestCode == 9999) {
                    loadDetail();
                }

                //返回
                if (requestCode == 10000){

                    // Passes RESULT_OK on to whatever opened this screen, then asks AppManager to
                    // finish the top activity, once the order screen has reported success.
                    setResult(Activity.RESULT_OK);
                    AppManager.getInstance().finishTopActivity();

                }

            default:
                break;
        }
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.mBtnBack:
                // Turning clickability off means a second tap on back is ignored while the finish
                // is in progress.
                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
				break;
			case R.id.buyButton:
                // 防止快速点击
                if (!ClickThrottle.isFastClick()) {

                    // goodInfo is null until the detail response has arrived. modifyStock stays
                    // null unless the callback accepted a nonzero stock value.
                    Intent intent = new Intent();
                    intent.putExtra("info", goodInfo);
                    // The stock string travels under the "mock" key; when the stock was rejected
                    // the callback has already made this button unclickable.
                    intent.putExtra("mock",modifyStock);
                    intent.setClass(activity, ACT_OrderSure.class);
                    startActivityForResult(intent, 10000);
                }
				break;
			default:
				break;
		}

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        bannerPager.clear();
        // Besides the superclass teardown, AppManager is told to finish this activity as it is
        // destroyed.
        AppManager.getInstance().finishActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll stops while the screen is not in the foreground, and onResume starts it
		// again.
		bannerPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		bannerPager.startAutoScroll();
	}



}
