/*
 * Builds the home tab: a banner carousel, a recommended car list, a hot car list and a five-column
 * brand grid, all stacked inside one pull-to-refresh scroll view. initViews finds the views
 * through the host activity and sets up the layout managers. It then either opens the no-network
 * screen or calls loadAllData, which fires six independent requests; each loader first resets its
 * loaded flag and pushes a numeric tag onto the shared pendingRequests queue. initData wires the
 * click listeners and registers a push alias, onClick routes taps to the brand list, car list or
 * message screens, and onResume and onPause start and stop the banner's auto scroll.
 */
package com.dralarel.module.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.FRA;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.DownloadManagerUtil;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.ScreenUtil;
import com.dralarel.common.view.DividerGridItemDecoration;
import com.dralarel.common.view.banner.AutoScrollViewPager;
import com.dralarel.common.view.banner.CirclePageIndicatorB;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.common.view.recycler.FullyGridLayoutManager;
import com.dralarel.common.view.recycler.FullyLinearLayoutManager;
import com.dralarel.model.AD;
import com.dralarel.model.Brand;
import com.dralarel.model.Card;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.JPushManager;
import com.dralarel.module.car.ACT_BrandList;
import com.dralarel.module.car.ACT_CarList;
import com.dralarel.module.main.adapter.ADA_Brand;
import com.dralarel.module.main.adapter.ADA_Card;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FRA_Home extends FRA implements View.OnClickListener {
    RecyclerView rvRecommend;// 推荐车型列表
    RecyclerView rvHot;// 热门车型列表
    RecyclerView rvBrand;// 品牌列表
    CirclePageIndicatorB pageIndicator;// 轮播图点
    AutoScrollViewPager bannerPager;// 轮播图
    PullToRefreshScrollView refreshScroll;// scrollView下拉刷新控件

    boolean advertLoaded;// 首页广告是否加载完毕
    boolean bannerLoaded;// banner是否加载完毕
    boolean recommendLoaded;// 加载推荐车型是否完毕
    boolean brandLoaded; // 加载品牌库是否完毕
    boolean hotLoaded; // 加载热门车型是否完毕
    boolean messageCountLoaded; // 加载消息数是否完毕
    boolean refreshing;// 下拉刷新中，所有数据加载完毕后通知ScrollView停止刷新

    List<AD> adList; // 轮播图数据列表
    List<Card> recommendCardList;// 推荐车型列表数据
    List<Card> hotCardList;// 热门车型数据
    List<Brand> brandList; // 品牌数据

    BannerAdapter bannerAdapter; // 轮播图适配器
    ADA_Card recommendAdapter; // 推荐车型列表适配器
    ADA_Card hotAdapter; // 热门车型适配器
    ADA_Brand brandAdapter; // 品牌列表适配器
    private TextView tvBrandEntry; // 品牌资源库入口
    private TextView tvToCarList;
    private TextView tvToCarListHot;
    LinearLayout llBrandSection;
    private ImageView ivToCarList;
    private ImageView ivBrandEntry;
    LinearLayout llMessageSection;
    ImageView ivMessage;
    LinearLayout llRecommendSection;
    LinearLayout llHotSection;
    LinearLayout llAllCarsSection;

    @Override
    protected void initData() {
        tvBrandEntry.setOnClickListener(this);
        tvToCarList.setOnClickListener(this);
        tvToCarListHot.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivToCarList.setOnClickListener(this);
        ivBrandEntry.setOnClickListener(this);
        String jpushConfig = prefs.getString("JpushConfig");
        if (TextUtils.isEmpty(jpushConfig)) {
            registerJPushAlias();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home;
    }

    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // When MyApplication.initState is anything other than 0, all six sections are requested at
        // once and none waits on another. When it is 0, nothing is loaded here: the loading dialog
        // is shown and a version request is sent instead, with its response going to
        // VersionCheckResponseHandler.
        if (MyApplication.initState != 0) {
            loadBanners();
            loadRecommendCards();
            loadBrands();
            loadHotCards();
            loadMessageCount();
            loadAdvert();// 加载首页广告
        } else {
            loadingDialog.show();
            ApiRequests.getVersion(1, new VersionCheckResponseHandler(this));
        }
    }

    /**
     * 加载banner图片
     */
    final void loadBanners() {
        // Every loader follows the same pattern: reset its own flag so it reflects this request
        // rather than an earlier one, enqueue its own tag, then send the stored access token and a
        // request type to a handler built around this fragment.
        bannerLoaded = false;
        pendingRequests.enqueue(1);// 用于网络异常对此操作的记录
        HomeAdCallback homeAdCallback = new HomeAdCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 2, homeAdCallback);
    }

    /**
     * 加载推荐车型列表数据
     */
    final void loadRecommendCards() {
        recommendLoaded = false;
        pendingRequests.enqueue(2);// 用于网络异常对此操作的记录
        HomeCardCallback homeCardCallback = new HomeCardCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 3, homeCardCallback);
    }

    final void loadBrands() {
        brandLoaded = false;
        pendingRequests.enqueue(3);// 用于网络异常对此操作的记录
        BrandResponseHandler brandResponseHandler = new BrandResponseHandler(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 4, brandResponseHandler);
    }

    final void loadHotCards() {
        hotLoaded = false;
        pendingRequests.enqueue(4);// 用于网络异常对此操作的记录
        CardResponseHandler cardResponseHandler = new CardResponseHandler(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 5, cardResponseHandler);
    }

    final void loadMessageCount() {
        messageCountLoaded = false;
        pendingRequests.enqueue(5);// 用于网络异常对此操作的记录
        MessageCountResponseHandler messageCountResponseHandler = new MessageCountResponseHandler(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 6, messageCountResponseHandler);
    }
    // 获取首页广告

    final void loadAdvert() {
        // The advert loader's tag, 6, does not follow the rule the other loaders share, where the
        // request type is the tag plus one (banner 1 and 2, up to message count 5 and 6); here the
        // type is 9.
        advertLoaded = false;
        pendingRequests.enqueue(6);// 用于网络异常对此操作的记录
        AdvertResponseHandler advertResponseHandler = new AdvertResponseHandler(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 9, advertResponseHandler);
    }

    /**
     * 极光推送
     */
    private void registerJPushAlias() {
        // The alias is the value CryptoUtil.md5 returns for the access token with carpass
        // appended, so the same token always yields the same alias; null is passed for the tags.
        String jpush = prefs.getString("access_token") + "carpass";
        String alias = CryptoUtil.md5(jpush);
        LogUtil.log("ym", "极光别名:" + alias);
        JPushManager jPushManager = new JPushManager(activity);
        jPushManager.setAliasAndTags(alias, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 9999, the code used to open the no-network
        // screen, is handled; every other result is ignored. If the network is still down, that
        // screen is opened again with the same code, so the cycle repeats until a connection
        // exists and loadAllData runs.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    if (!ApiRequests.isNetworkConnected(activity)) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ACT_NotNet.class);
                        activity.startActivityForResult(intent, 9999);
                    } else {
                        loadAllData();
                    }
                }
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        // Views are looked up through the activity rather than through the view argument, so these
        // ids must be present and unique in the activity's hierarchy when this runs.
        super.initViews(view);
        bannerPager = (AutoScrollViewPager) activity.findViewById(R.id.banner_pager);
        pageIndicator = (CirclePageIndicatorB) activity.findViewById(R.id.banner_indicator);
        rvRecommend = (RecyclerView) activity.findViewById(R.id.rv_home_recommend);
        rvBrand = (RecyclerView) activity.findViewById(R.id.rv_home_brand);
        rvHot = (RecyclerView) activity.findViewById(R.id.rv_home_hot);
        refreshScroll = (PullToRefreshScrollView) activity.findViewById(R.id.scroll_main);
        tvBrandEntry = (TextView) activity.findViewById(R.id.tv_brand_entry);
        tvToCarList = (TextView) activity.findViewById(R.id.tv_to_car_list);
        tvToCarListHot = (TextView) activity.findViewById(R.id.tv_to_car_list_hot);
        ivMessage = (ImageView) activity.findViewById(R.id.iv_home_message);
        ivToCarList = (ImageView) activity.findViewById(R.id.iv_to_car_list);
        ivBrandEntry = (ImageView) activity.findViewById(R.id.iv_brand_entry);
        llBrandSection = (LinearLayout) activity.findViewById(R.id.ll_brand_section);
        llMessageSection = (LinearLayout) activity.findViewById(R.id.ll_message_section);
        llRecommendSection = (LinearLayout) activity.findViewById(R.id.ll_car_entry_section);
        llHotSection = (LinearLayout) activity.findViewById(R.id.ll_car_section_a);
        llAllCarsSection = (LinearLayout) activity.findViewById(R.id.ll_car_section_hot);
        adList = new ArrayList<>();
        rvRecommend.setLayoutManager(new FullyLinearLayoutManager(activity));
        rvHot.setLayoutManager(new FullyLinearLayoutManager(activity));
        // The brand grid has five columns, so twelve brands, for example, fill two full rows plus
        // two cells of a third row. Nested scrolling is disabled on all three lists below so that
        // the outer pull-to-refresh scroll view handles every scroll gesture.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false);
        rvBrand.setLayoutManager(fullyGridLayoutManager);
        rvBrand.addItemDecoration(new DividerGridItemDecoration(activity));
        rvRecommend.setNestedScrollingEnabled(false); // 禁用recylerview自己的滚动机制，使用scrollview的滚动机制
        rvHot.setNestedScrollingEnabled(false);
        rvBrand.setNestedScrollingEnabled(false);
        // Keeping the lists non-focusable stops them from taking focus when their data arrives,
        // which would otherwise make the scroll view jump to them.
        rvBrand.setFocusable(false);
        rvRecommend.setFocusable(false);
        rvHot.setFocusable(false);
        // 下拉刷新监听事件
        refreshScroll.setMode(Mode.PULL_DOWN_TO_REFRESH);
        refreshScroll.setOnRefreshListener(new HomeSectionsRefreshListener(this));
        // Without a connection nothing is loaded here; the no-network screen opens with code 9999,
        // and loading resumes from onActivityResult once that screen returns OK.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadAllData();
            // The cast requires the message icon's parent to be a RelativeLayout. Below KitKat the
            // icon gets a 9dp top margin and a 5dp right margin, converted to pixels, and this
            // adjustment is made only on the connected branch.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMessage.getLayoutParams();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                layoutParams.setMargins(0, ScreenUtil.dpToPx(activity, 9f), ScreenUtil.dpToPx(activity, 5f), 0);
                ivMessage.setLayoutParams(layoutParams);
            }
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void downloadApk(String url, Context context) {
        // If the system download manager is available and the URL contains http, the file is
        // queued into the public Downloads folder as an APK, and the returned download id is saved
        // under key plato in the downloadplato preferences, written synchronously by commit. An
        // empty or non-http URL only shows a failure toast. If the download manager is
        // unavailable, the URL is handed to whichever app handles a VIEW intent.
        if (DownloadManagerUtil.isAvailable(context)) { // 检查是否开启下载管理器
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                Uri downloadUri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setTitle("爱流通版本下载");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "爱流通.apk");
                request.setDescription("爱流通最新版版本下载");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();  //指定使用系统的媒体扫描器
                request.setVisibleInDownloadsUi(true); // 设置用于下载时在界面显示
                // 版本下载
                long reference = manager.enqueue(request);
                context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).edit()
                        .putLong("plato", reference).commit();
            } else {
                DialogHelper.showToast(context, "下载失败");
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickThrottle.isFastClick reports as too fast are dropped entirely. Several
        // views share a destination: both brand views open the brand list and all three car-list
        // views open the car list, and each tap logs an analytics event before its activity
        // starts.
        if(!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_brand_entry:
                case R.id.iv_brand_entry:
                    MobclickAgent.onEvent(activity, "Enter_Brand_List_Click");
                    Intent brandIntent = new Intent();
                    brandIntent.setClass(activity, ACT_BrandList.class);
                    startActivity(brandIntent);
                    break;
                case R.id.tv_to_car_list:
                case R.id.tv_to_car_list_hot:
                case R.id.iv_to_car_list:
                    MobclickAgent.onEvent(activity, "Enter_Car_Resource_List_Click");
                    Intent carIntent = new Intent();
                    carIntent.setClass(activity, ACT_CarList.class);
                    startActivity(carIntent);
                    break;
                case R.id.iv_home_message:
                    MobclickAgent.onEvent(activity, "Enter_Message_Center_Click");
                    Intent messageIntent = new Intent();
                    messageIntent.setClass(activity, ACT_Message.class);
                    startActivity(messageIntent);
                    break;
            }
        }
    }

    // 开始自动滚动
    @Override
    public void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the banner advances only while the fragment is
        // resumed.
        bannerPager.startAutoScroll();
    }

    // 停止自动滚动
    @Override
    public void onPause() {
        super.onPause();
        bannerPager.stopAutoScroll();
    }

}
