/*
 * Shows all brands with a letter side bar and, in a drawer beside the list, the series of one
 * brand. initView binds the annotated views through ButterKnife, finds the brand list and side bar
 * by hand, locks the drawer and sizes the series panel. initData hooks up the series adapter and
 * list scroll listeners and calls loadBrands. loadBrands and loadSeries both push marker 1 onto
 * pendingRequests before checking the network. Brand loading falls back to ACT_NotNet for result
 * 9999, while series loading shows an inline offline panel with a reload control. Tapping
 * ll_not_brand opens ACT_BrandCarList for brandId and brandName.
 */
package com.dralarel.module.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ScreenUtil;
import com.dralarel.common.view.CustomDrawerLayout;
import com.dralarel.common.view.connect.CharacterParser;
import com.dralarel.common.view.connect.PinyinComparator;
import com.dralarel.common.view.connect.WaveSideBarView;
import com.dralarel.model.Brand;
import com.dralarel.model.BrandSeries;
import com.dralarel.model.BrandSeriesData;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.car.adapter.ADA_BrandAll;
import com.dralarel.module.car.adapter.ADA_RecyclerBrandSeries;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车管，品牌列表 (新)
 */
public class ACT_BrandList_New extends ACT {

    RecyclerView recyclerView;
    @BindView(R.id.drawer_brand_list)
    CustomDrawerLayout drawer_brand_list;
    @BindView(R.id.rl_brand_series)
    RecyclerView rl_brand_series;
    @BindView(R.id.loading_series)
    RelativeLayout loading_series;
    @BindView(R.id.iv_loading_series)
    ImageView iv_loading_series;

    WaveSideBarView sideBar;
    @BindView(R.id.lnl_empty)
    LinearLayout lnl_empty;
    @BindView(R.id.lnl_empty_series)
    LinearLayout lnl_empty_series;
    @BindView(R.id.ll_not_net_series)
    LinearLayout ll_not_net_series;
    @BindView(R.id.tv_reload_series)
    TextView tv_reload_series;
    @BindView(R.id.ll_series)
    LinearLayout ll_series;
    @BindView(R.id.flSeries)
    FrameLayout flSeries;

    CharacterParser characterParser;
    ArrayList<Brand> brands;
    ADA_BrandAll brandAdapter;
    ADA_RecyclerBrandSeries seriesAdapter;
    /**
     * Created here so that the series adapter gets a non-null list in initView; the adapter is
     * given this same list reference.
     */
    List<BrandSeries> seriesList = new ArrayList<>();
    List<BrandSeriesData> seriesDataList = new ArrayList<>();
    PinyinComparator pinyinComparator;
    private String letters;
    private Unbinder unbinder;
    @BindView(R.id.ivItemBrandSeriesHead)
    ImageView ivItemBrandSeriesHead;
    @BindView(R.id.tvItemBrandSeriesHead)
    TextView tvItemBrandSeriesHead;

    @Override
    protected int getLayoutId() {
        return R.layout.act_brand_list_new;
    }

    @Override
    protected void initView() {
        super.initView();
        // This call must run before any use of the @BindView fields, because drawer_brand_list and
        // flSeries are null until bound. The Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        recyclerView = (RecyclerView) activity.findViewById(R.id.rl_brand);
        sideBar = (WaveSideBarView) activity.findViewById(R.id.sb_brand_index);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        //关闭侧滑栏阴影
        drawer_brand_list.setScrimColor(Color.TRANSPARENT);
        //禁止Drawerlayout滑动手势
        drawer_brand_list.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        rl_brand_series.setLayoutManager(new LinearLayoutManager(activity));
        seriesAdapter = new ADA_RecyclerBrandSeries(R.layout.item_all_series, seriesList);
        rl_brand_series.setAdapter(seriesAdapter);

        int width = ScreenUtil.getScreenWidth(activity);
        ViewGroup.LayoutParams layoutParams = flSeries.getLayoutParams();
        // On Lollipop and later the panel gets a plain white background and is 78dp narrower than
        // the screen. Below that it uses a shape drawable and is 65dp narrower. Example: on a
        // 1080px-wide screen where 78dp comes to 234px, the panel is 846px wide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flSeries.setBackgroundColor(getResources().getColor(R.color.white));
            layoutParams.width = width - ScreenUtil.dpToPx(activity, 78.0F);
        } else {
            flSeries.setBackgroundResource(R.drawable.act_home_recomend_recycler_shape);
            layoutParams.width = width - ScreenUtil.dpToPx(activity, 65.0F);
        }
        // Setting the params again makes the view take the new width.
        flSeries.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        super.initData();

        seriesAdapter.setOnItemChildClickListener(new BrandSeriesChildClickListener(this));

        recyclerView.setOnScrollListener(new BrandListScrollListener(this));

        loadBrands();
    }

    private void loadBrands() {
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            // The loading dialog is shown only on the online path.
            loadingDialog.show();
            BrandListNewCallback callback = new BrandListNewCallback(this);
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 7, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only the offline return, 9999, is handled here; there is no 10000 branch.
                if (requestCode == 9999) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            loadBrands();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initView before the activity is handed to
        // AppManager.
        unbinder.unbind();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Both start empty, so a tap on ll_not_brand does nothing until brandId has been given a
     * value.
     */
    String brandId="",brandName="";
    @OnClick({R.id.btn_back, R.id.ll_not_brand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.btn_back:
                AppManager.getInstance().finishTopActivity();
                break;
            //点击某品牌，进入品牌下的车管
            case R.id.ll_not_brand:
                if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(brandId)) {
                    //点击进入品牌下的车资源
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The analytics event carries the brand name under the key "品牌".
                    hashMap.put("品牌", brandName);
                    MobclickAgent.onEvent(activity, "Enter_Brand_Car_Resource_List_Click", hashMap);
                    Intent intent = new Intent();
                    // "id" and "title" are the extras ACT_BrandCarList reads for its brand and its
                    // title.
                    intent.putExtra("id", brandId);
                    intent.putExtra("title", brandName);
                    intent.setClass(activity, ACT_BrandCarList.class);
                    startActivity(intent);
                    // The drawer is closed 500 ms later on this thread's looper, not at once,
                    // while the new screen opens over this one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawer_brand_list.closeDrawers();
                        }
                    }, 500);
                }
                break;
        }
    }


    /**
     * Works like the letter building in ACT_BrandList, except that each added letter is
     * upper-cased. The comparison still uses the raw acronym, so acronyms a, a, b give "A,B", and
     * "a" followed by "A" gives "A,A".
     */
    ArrayList<Brand> buildLetters(ArrayList<Brand> brands) {
        ArrayList<Brand> newBrands = new ArrayList<>();
        String key = null;
        for (int i = 0; i < brands.size(); i++) {
            if (!TextUtils.equals(key, brands.get(i).getAcronym())) {
                key = brands.get(i).getAcronym();
                if (TextUtils.isEmpty(letters))
                    letters = brands.get(i).getAcronym().toUpperCase();
                else
                    letters += (","+brands.get(i).getAcronym().toUpperCase());
            }
        }
        sideBar.setLetters(letters.split(","));
        new ViewRefreshTask(this).execute();

        return newBrands;
    }

    /**
     * 请求车系列表数据
     */
    void loadSeries(String brandId) {
        // Uses the same marker 1 as loadBrands, so a later return from ACT_NotNet replays
        // loadBrands for it.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            // When offline, this shows a toast and swaps the series list for the no-network panel.
            // Its reload control calls back with the same brandId.
            DialogHelper.showToast(activity, "暂无网络");
            ll_not_net_series.setVisibility(View.VISIBLE);
            ll_series.setVisibility(View.GONE);
            tv_reload_series.setOnClickListener(new BrandSeriesReloadClickListener(this,brandId));
        } else {
            // When online, both the offline panel and the series list are hidden and the loading
            // animation starts before request 19 is sent with brandId.
            this.ll_not_net_series.setVisibility(View.GONE);
            ll_series.setVisibility(View.GONE);
            showLoading();
            BrandSeriesCallback callBack = new BrandSeriesCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), brandId, 19, callBack);
        }
    }

    /**
     * 展示刷新的动画
     */
    private void showLoading(){
        loading_series.setVisibility(View.VISIBLE);
        // The linear interpolator makes the animation run at a constant rate.
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        iv_loading_series.startAnimation(operatingAnim);
    }

    /**
     * 隐藏刷新动画
     */
    final void hideLoading(){
        iv_loading_series.clearAnimation();
        loading_series.setVisibility(View.GONE);
    }

}
