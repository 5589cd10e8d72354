/*
 * Builds and refreshes the home screen from seven independent server requests: banner ads, brand
 * count, three recommended cars, a card list, FAQ questions, a message count and an advert. Each
 * load method clears its own completion flag and sends its request with a callback object that
 * holds this fragment. Each mark…Loaded method sets one flag back. checkAllLoaded acts only once
 * all seven flags are true: it ends a pull-to-refresh or dismisses the loading dialog, then
 * reveals the body. Around this sit three other flows: the offline screen (ACT_NotNet) with its
 * result codes, a logout when the token is reported expired, and click handling that logs
 * analytics events before opening other screens.
 */
package com.dralarel.module.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.FRA;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.DownloadManagerUtil;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.ObjectUtil;
import com.dralarel.common.view.TitleView;
import com.dralarel.common.view.banner.AutoScrollViewPager;
import com.dralarel.common.view.banner.CirclePageIndicatorB;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.common.view.recycler.FullyLinearLayoutManager;
import com.dralarel.common.view.stretch.StretchTextView;
import com.dralarel.model.AD;
import com.dralarel.model.Car;
import com.dralarel.model.Question;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.JPushManager;
import com.dralarel.module.car.ACT_BrandList_New;
import com.dralarel.module.car.ACT_CarList;
import com.dralarel.module.center.ACT_Feedback;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_Card_New;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses activity, prefs, loadingDialog, imageLoader and pendingRequests without declaring them, so
 * these come from FRA. The initViews and initData overrides are hooks that FRA calls.
 */
public class FRA_Home_New extends FRA {
    public static boolean advertShown = true;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.title_home)
    TitleView title_home;
    @BindView(R.id.ad_pager)
    AutoScrollViewPager ad_pager;
    @BindView(R.id.mIndicator)
    CirclePageIndicatorB mIndicator;
    @BindView(R.id.tv_home_brand_num)
    TextView tv_home_brand_num;
    @BindView(R.id.lnl_brand)
    LinearLayout lnl_brand;
    @BindView(R.id.lnl_recommend)
    LinearLayout lnl_recommend;
    @BindView(R.id.imv_card_list_more)
    ImageView imv_card_list_more;

    @BindView(R.id.rec_card_list)
    RecyclerView rec_card_list;
    @BindView(R.id.lnl_card_list)
    LinearLayout lnl_card_list;
    @BindView(R.id.lnl_body)
    LinearLayout lnl_body;
    @BindView(R.id.lnl_empty)
    LinearLayout lnl_empty;
    @BindView(R.id.sv_home)
    PullToRefreshScrollView sv_home;


    /**
     * Picks the completion path in checkAllLoaded. When true, that method ends the pull-to-refresh
     * animation instead of dismissing the loading dialog, and resets this flag to false.
     */
    boolean refreshing;

    @BindView(R.id.tv_car_left_item_home_recommend)
    TextView tvCarLeftItemHomeRecommend;
    @BindView(R.id.tv_money_left_item_home_recommend)
    TextView tvMoneyLeftItemHomeRecommend;

    @BindView(R.id.tv_car_right_top_item_home_recommend)
    TextView tvCarRightTopItemHomeRecommend;
    @BindView(R.id.tv_money_right_top_item_home_recommend)
    TextView tvMoneyRightTopItemHomeRecommend;

    @BindView(R.id.tv_car_right_bottom_item_home_recommend)
    TextView tvCarRightBottomItemHomeRecommend;
    @BindView(R.id.tv_money_right_bottom_item_home_recommend)
    TextView tvMoneyRightBottomItemHomeRecommend;
    @BindView(R.id.lnl_question)
    LinearLayout lnlQuestion;
    @BindView(R.id.ll_question_container)
    LinearLayout llQuestionContainer;

    BannerAdapter bannerAdapter;
    List<AD> adList = new ArrayList<>();
    @BindView(R.id.iv_left_item_home_recommend)
    ImageView ivLeftItemHomeRecommend;
    @BindView(R.id.iv_right_top_item_home_recommend)
    ImageView ivRightTopItemHomeRecommend;
    @BindView(R.id.iv_right_bottom_item_home_recommend)
    ImageView ivRightBottomItemHomeRecommend;

    List<Car> recommendCarList = new ArrayList<>();
    List<Car> cardCarList = new ArrayList<>();
    List<Question> questionList = new ArrayList<>();

    ADA_Card_New cardAdapter;
    private AnimationDrawable cardMoreAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are null until this bind runs against the root that super inflated. Any
        // code that touches views must therefore run after onCreateView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. Request code 9999 comes back from the offline screen
        // launched by loadHomeData and repeats that full start-up path. Codes 9990 and 9991 go
        // through reloadAfterNetwork, which checks the connection again before reloading.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    loadHomeData();
                } else if (requestCode == 9990 || requestCode == 9991) {
                    reloadAfterNetwork();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Nested scrolling is turned off so the list scrolls as part of the enclosing
        // pull-to-refresh scroll view rather than on its own. Making the list non-focusable stops
        // it from taking focus when laid out, which would pull the outer view to it.
        rec_card_list.setLayoutManager(new FullyLinearLayoutManager(activity));
        cardAdapter = new ADA_Card_New(activity, cardCarList);
        rec_card_list.setAdapter(cardAdapter);
        rec_card_list.setNestedScrollingEnabled(false);
        rec_card_list.setFocusable(false);
    }

    @Override
    protected void initData() {
        // Only pull-down is enabled, and the refresh listener is given this fragment.
        sv_home.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        sv_home.setOnRefreshListener(new HomeRefreshListener(this));

        loadHomeData();
        // Set after loadHomeData so that the first full completion in checkAllLoaded also asks the
        // activity to check notification settings, exactly once.
        pendingNotificationCheck = true;

        // The push alias is bound only while the JpushConfig preference is empty.
        String jpushConfig = prefs.getString("JpushConfig");
        if (TextUtils.isEmpty(jpushConfig)) {
            bindJPushAlias();
        }
    }

    public void reloadAfterNetwork() {
        // Offline: the offline screen is launched with code 9991, which returns here via
        // onActivityResult. Online: the body is hidden while all seven requests run. INVISIBLE is
        // used rather than GONE, so the layout keeps its space; checkAllLoaded shows the body
        // again.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9991);
        } else {
            loadingDialog.show();
            lnl_body.setVisibility(View.INVISIBLE);

            loadAll();
        }
    }

    public void refreshOnResume() {
        // Marks ads, brand count, questions and advert as already loaded, because they are not
        // re-requested here. That way checkAllLoaded waits only for the three requests below, each
        // of which clears its own flag first. With no network, nothing happens.
        if (ApiRequests.isNetworkConnected(activity)) {
            adListLoaded = true;
            brandCountLoaded = true;
            questionsLoaded = true;
            advertLoaded = true;
            loadRecommend();
            loadCardList();
            loadMessageCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The card-list-more image's drawable must be an AnimationDrawable, or this cast throws.
        // The animation runs only between onStart and onStop.
        cardMoreAnimation = ((AnimationDrawable) imv_card_list_more.getDrawable());
        cardMoreAnimation.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having assigned cardMoreAnimation.
        cardMoreAnimation.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.lnl_help, R.id.lnl_feedback, R.id.lnl_car_resource, R.id.ib_message, R.id.ib_call, R.id.ll_home_brand, R.id.lnl_recommend_item_left, R.id.lnl_recommend_item_right_top, R.id.lnl_recommend_item_right_bottom})
    public void onViewClicked(View view) {
        // Clicks that ClickThrottle reports as too fast are dropped entirely, including their
        // analytics events.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.ll_home_brand: {
                    MobclickAgent.onEvent(activity, "Brand_Car_Search_Click");
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_BrandList_New.class);
                    startActivity(intent);
                    break;
                }
                case R.id.lnl_car_resource: {
                    MobclickAgent.onEvent(activity, "Enter_Car_Resource_List_Click");
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_CarList.class);
                    startActivity(intent);
                    break;
                }
                case R.id.lnl_help: {
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_Feedback.class);
                    startActivity(intent);
                    break;
                }
                case R.id.ib_call:
                    MobclickAgent.onEvent(activity, "Customer_Service_Call_Click_Top");
                    // falls through: the top call button also logs the bottom event and calls
                case R.id.lnl_feedback:
                    MobclickAgent.onEvent(activity, "Customer_Service_Call_Click_Bottom");
                    callCustomerService();
                    break;
                case R.id.ib_message: {
                    MobclickAgent.onEvent(activity, "Enter_Message_Center_Click");
                    Intent intent = new Intent();
                    intent.setClass(activity, ACT_Message.class);
                    startActivity(intent);
                    break;
                }
                // The three recommend tiles open an order with source type 1, using the ids and
                // names that bindRecommendCars stored for each position.
                case R.id.lnl_recommend_item_left:
                    openCarOrder(carIdLeft, carNameLeft, 1);
                    break;
                case R.id.lnl_recommend_item_right_top:
                    openCarOrder(carIdRightTop, carNameRightTop, 1);
                    break;
                case R.id.lnl_recommend_item_right_bottom:
                    openCarOrder(carIdRightBottom, carNameRightBottom, 1);
                    break;
            }
        }

    }

    /**
     * One completion flag per request. Each load method sets its flag false before sending, and
     * the matching mark…Loaded method sets it true. All seven must be true for checkAllLoaded to
     * act.
     */
    private boolean adListLoaded, brandCountLoaded, recommendLoaded, questionsLoaded, cardListLoaded, messageCountLoaded, advertLoaded;

    private void loadAdList() {
        // The flag is cleared before the request is sent, so checkAllLoaded cannot fire until
        // markAdListLoaded runs. The other load methods follow the same order, each with its own
        // queue number, request type and callback class.
        adListLoaded = false;
        pendingRequests.enqueue(1);
        BannerLoadCallback callback = new BannerLoadCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 2, callback);
    }

    private void loadBrandCount() {
        brandCountLoaded = false;
        pendingRequests.enqueue(2);
        HomeBrandNumCallback callback = new HomeBrandNumCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 17, callback);
    }

    private void loadRecommend() {
        recommendLoaded = false;
        pendingRequests.enqueue(3);
        HomeRecommendCallback callback = new HomeRecommendCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 3, callback);
    }

    private void loadCardList() {
        cardListLoaded = false;
        pendingRequests.enqueue(4);
        HomeCardListCallback callback = new HomeCardListCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 11, callback);
    }

    private void loadQuestions() {
        questionsLoaded = false;
        pendingRequests.enqueue(5);
        HomeQuestionCallback callback = new HomeQuestionCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 12, callback);
    }

    private void loadMessageCount() {
        messageCountLoaded = false;

        pendingRequests.enqueue(6);
        HomeMessageBadgeCallback callback = new HomeMessageBadgeCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 6, callback);
    }

    private void loadAdvert() {
        advertLoaded = false;
        pendingRequests.enqueue(7);
        HomeAdvertCallback callback = new HomeAdvertCallback(this);
        ApiRequests.sendCommonRequest(prefs.getString("access_token"), 9, callback);
    }


    /**
     * All seven requests are sent back to back without waiting on each other. Completion order is
     * therefore arbitrary, which is why completion is tracked by flags.
     */
    final void loadAll() {
        loadAdList();
        loadBrandCount();
        loadRecommend();
        loadCardList();
        loadQuestions();
        loadMessageCount();
        loadAdvert();
    }

    final void updateEmptyState() {
        // The empty placeholder replaces the scroll view only when the recommend, question and
        // card-list sections are all GONE. If any one is visible or merely INVISIBLE, the scroll
        // view stays.
        if (lnl_recommend.getVisibility() == View.GONE && lnlQuestion.getVisibility() == View.GONE && lnl_card_list.getVisibility() == View.GONE) {
            sv_home.setVisibility(View.GONE);
            lnl_empty.setVisibility(View.VISIBLE);

        } else {
            sv_home.setVisibility(View.VISIBLE);
            lnl_empty.setVisibility(View.GONE);
        }
    }


    private void loadHomeData() {
        // A non-zero MyApplication.initState skips the version check and loads directly. Otherwise
        // the code proceeds when there is a network, or when the offline screen is already
        // showing. In that case the loading dialog is shown and the version request is sent with a
        // callback holding this fragment.
        if (MyApplication.initState != 0) {
            loadAll();

        } else {
            if (ApiRequests.isNetworkConnected(activity) || ACT_NotNet.visible) {
                loadingDialog.show();
                ApiRequests.getVersion(1, new HomeVersionCheckCallback(this));
            } else {
                // Code 9999 brings control back to onActivityResult, which calls loadHomeData
                // again. Setting ACT_NotNet.visible here means a repeat call takes the
                // version-check branch instead of opening a second offline screen.
                Intent intent = new Intent();
                intent.setClass(activity, ACT_NotNet.class);
                activity.startActivityForResult(intent, 9999);
                ACT_NotNet.visible = true;
            }
        }
    }

    void handleTokenExpired(int resCode) {
        // Acts only when a token is stored and resCode is 1018 or 1019. It blanks the token and
        // all stored buyer and order fields, opens the login screen and then finishes every
        // activity through AppManager. Any other code is ignored.
        if (!TextUtils.isEmpty(prefs.getString("access_token"))) {
            if (resCode == 1018 || resCode == 1019) {
                prefs.putString("access_token", "");
                prefs.putString("buyer_mobile", "");
                prefs.putString("buyer_name", "");
                prefs.putString("company", "");
                prefs.putString("city", "");
                prefs.putString("buyer_name_order", "");
                prefs.putString("buyer_mobile_order", "");
                prefs.putString("address_order", "");
                Intent intent = new Intent();
                intent.setClass(activity, ACT_LoginNew.class);
                startActivity(intent);
                AppManager.getInstance().finishAllActivities();

            }
        }
    }

    private void bindPriceDiscount(Car car, TextView tvDiscount) {
        // Example: a guide price of "25.80" and a price of "23.50" give 2.3000000000000007. The
        // 0.00 format turns this into "2.30", wrapped by the fixed first and last characters. Only
        // those two outer characters get the price colour; the number keeps the view's current
        // colour. Non-numeric strings would throw from parseDouble.
        if (!TextUtils.isEmpty(car.getGuide_price()) && !TextUtils.isEmpty(car.getPrice()) && Double.parseDouble(car.getGuide_price()) > Double.parseDouble(car.getPrice())) {
            double discount = (Double.parseDouble(car.getGuide_price()) - Double.parseDouble(car.getPrice()));

            String discountText = "下" + new DecimalFormat("0.00").format(discount) + "万";
            SpannableStringBuilder builder = new SpannableStringBuilder(discountText);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.price));
            ForegroundColorSpan span2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.price));
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, discountText.length() - 1, discountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDiscount.setText(builder);
        } else {
            // With no prices, or no saving, the whole text is coloured and a fixed placeholder is
            // shown. That colour stays on the view for later calls.
            tvDiscount.setTextColor(activity.getResources().getColor(R.color.price));
            tvDiscount.setText("暂无优惠");
        }
    }

    private void bindCarItem(Car car, TextView tvCar, TextView tvDiscount, ImageView imvHomeRecommend) {
        // The title is the short name and model joined with no separator, and is used only when
        // both are non-empty.
        if (!TextUtils.isEmpty(car.getSname()) && !TextUtils.isEmpty(car.getCar_model())) {
            tvCar.setText(car.getSname() + car.getCar_model());
        } else {
            tvCar.setText("暂无");
        }
        bindPriceDiscount(car, tvDiscount);
        // With an empty thumb the ImageView is left untouched and keeps whatever image it showed
        // before.
        if (!TextUtils.isEmpty(car.getThumb())) {
            imageLoader.loadImage(activity, imvHomeRecommend, car.getThumb(), R.drawable.icon_car_loading);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void downloadUpdate(String versionURL, Context context) {
        // Two paths. With DownloadManager available, the URL must be non-empty and contain "http".
        // It is then downloaded as an APK into the public Downloads directory, with a notification
        // shown on completion. Without DownloadManager, the URL is handed to whatever handles
        // ACTION_VIEW.
        if (DownloadManagerUtil.isAvailable(context)) {
            long downloadId;
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            boolean urlIsValid = !TextUtils.isEmpty(versionURL) && versionURL.contains("http");

            if (urlIsValid) {
                Uri uri = Uri.parse(versionURL);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setTitle("优车汇版本下载");
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, "优车汇.apk");
                request.setDescription("优车汇最新版版本下载");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                // The download id is committed under a fixed preferences file and key, so other
                // code can match this download by id later.
                downloadId = downloadManager.enqueue(request);
                SharedPreferences sharedPreferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong("plato", downloadId).commit();
            } else {
                DialogHelper.showToast(context, "下载失败");
            }
        } else {
            // This branch does no URL check before parsing and launching.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(versionURL);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }


    /**
     * Written by bindRecommendCars for the three tiles and read by onViewClicked. They stay null
     * until a recommend list has been bound.
     */
    private String carIdLeft, carNameLeft, carIdRightTop, carNameRightTop, carIdRightBottom, carNameRightBottom;

    void openCarOrder(String carId, String carName, int type) {
        // The car name goes into the analytics map under a fixed key. Type 1 (top recommend tiles)
        // and type 2 each add a source label and log the order-entry event plus their own event.
        // Any other type logs nothing but still opens the order screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("车源名", carName);
        switch (type) {
            case 1:
                map.put("点击来源", "首页顶部车源点击单车源");
                MobclickAgent.onEvent(activity, "Enter_Create_Order_Click", map);
                MobclickAgent.onEvent(activity, "Recommend_Car_Resource_Click", map);
                break;
            case 2:
                map.put("点击来源", "首页大家在看点击单车源");
                MobclickAgent.onEvent(activity, "Enter_Create_Order_Click", map);
                MobclickAgent.onEvent(activity, "AllSee_Car_Source_Click", map);
                break;
        }
        Intent intent = new Intent();
        // carId must be a decimal integer string, because it is parsed into an int extra named
        // "id".
        intent.putExtra("id", Integer.parseInt(carId));
        intent.setClass(activity, ACT_PlaceOrder.class);
        startActivity(intent);
    }

    void bindRecommendCars(List<Car> recommends) {
        // Always reads indices 0 to 2, so the list must hold at least three entries. Index 0 fills
        // the left tile, 1 the right-top tile and 2 the right-bottom tile. Entries that ObjectUtil
        // reports as empty are skipped, leaving that tile's previous id, name and views unchanged.
        for (int i = 0; i < 3; i++) {
            Car car = recommends.get(i);
            if (!ObjectUtil.isEmpty(car)) {
                switch (i) {
                    case 0:
                        carIdLeft = car.getId();
                        carNameLeft = car.getBname() + car.getSname() + car.getCname();
                        bindCarItem(car, tvCarLeftItemHomeRecommend, tvMoneyLeftItemHomeRecommend, ivLeftItemHomeRecommend);
                        break;
                    case 1:
                        carIdRightTop = car.getId();
                        carNameRightTop = car.getBname() + car.getSname() + car.getCname();
                        bindCarItem(car, tvCarRightTopItemHomeRecommend, tvMoneyRightTopItemHomeRecommend, ivRightTopItemHomeRecommend);
                        break;
                    case 2:
                        carIdRightBottom = car.getId();
                        carNameRightBottom = car.getBname() + car.getSname() + car.getCname();
                        bindCarItem(car, tvCarRightBottomItemHomeRecommend, tvMoneyRightBottomItemHomeRecommend, ivRightBottomItemHomeRecommend);
                        break;
                }
            }
        }
    }

    private void checkAllLoaded() {
        // For a pull-to-refresh round, it ends the refresh animation. Otherwise it dismisses the
        // loading dialog and, on the first load only, asks ACT_Main to check notification
        // settings; this requires activity to be an ACT_Main. Both paths reveal the body, which
        // reloadAfterNetwork hid.
        if (adListLoaded && brandCountLoaded && recommendLoaded && cardListLoaded && questionsLoaded && messageCountLoaded && advertLoaded) {
            if (refreshing) {
                refreshing = false;
                sv_home.onRefreshComplete();
            } else {
                loadingDialog.dismiss();
                if (pendingNotificationCheck) {
                    ((ACT_Main) activity).checkNotificationSettings();
                    pendingNotificationCheck = false;
                }
            }
            lnl_body.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each mark method sets one flag and re-checks. Calling it twice is harmless, because
     * checkAllLoaded just repeats its final step.
     */
    final void markAdListLoaded() {
        adListLoaded = true;
        checkAllLoaded();
    }

    final void markBrandCountLoaded() {
        brandCountLoaded = true;
        checkAllLoaded();
    }

    final void markRecommendLoaded() {
        recommendLoaded = true;
        checkAllLoaded();
    }

    final void markCardListLoaded() {
        cardListLoaded = true;
        checkAllLoaded();
    }

    final void markQuestionsLoaded() {
        questionsLoaded = true;
        checkAllLoaded();
    }

    final void markMessageCountLoaded() {
        messageCountLoaded = true;
        checkAllLoaded();
    }

    final void markAdvertLoaded() {
        advertLoaded = true;
        checkAllLoaded();
    }


    private void callCustomerService() {
        // Shows a confirm/cancel dialog with an empty title and the fixed number as its message.
        // What each button does is left to the two listener objects, which hold this fragment.
        CallServiceConfirmListener confirmListener = new CallServiceConfirmListener(this);

        CallServiceCancelListener cancelListener = new CallServiceCancelListener(this);

        DialogHelper.showConfirmCancelDialog(activity, "", "010-55501234", "呼叫", " 取消", confirmListener, cancelListener);
    }

    private void bindJPushAlias() {
        String token = prefs.getString("access_token");
        // The alias is the MD5 of the stored access token with a fixed suffix appended. It
        // therefore changes whenever the token changes.
        String alias = CryptoUtil.md5(token + "ALIAS_SALT");
        LogUtil.log("ym", "极光别名:" + alias);
        JPushManager jPushManager = new JPushManager(activity);
        jPushManager.setAliasAndTags(alias, null);
    }


    void bindQuestions(List<Question> questions) {
        // The container is cleared first, so repeated loads replace the questions rather than
        // appending to them.
        llQuestionContainer.removeAllViews();

        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (!TextUtils.isEmpty(question.getTitle())) {
                StretchTextView textView = new StretchTextView(activity);
                textView.setVisibility(View.VISIBLE);
                // Numbering follows list position, not shown count. If only items 0 and 2 have
                // titles, they appear as Q1 and Q3.
                int index = i + 1;
                textView.setMark("Q" + index);
                textView.setTitle(question.getTitle());
                if (!TextUtils.isEmpty(question.getContent())) {
                    textView.setContent(question.getContent());
                } else {
                    textView.setContent("暂无");
                }
                textView.setOnScrollHeightChangeListener(new HomeScrollHeightListener(this));
                llQuestionContainer.addView(textView);

            }
        }
    }

    /**
     * Armed by initData and consumed by the first non-refresh completion in checkAllLoaded.
     */
    private boolean pendingNotificationCheck = false;


    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-scrolls only while the fragment is resumed; onPause stops it.
        ad_pager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        ad_pager.stopAutoScroll();
    }
}
