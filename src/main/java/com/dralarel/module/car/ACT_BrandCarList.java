/*
 * Shows the cars of one brand in a pull-to-refresh list, taking the brand id and title from the
 * launching Intent's "id" and "title" extras. initData wires the views found in initView, shows
 * the loading dialog and calls refreshCars, which resets pageIndex to 1 and sends the first page
 * request. loadMoreCars sends the current pageIndex instead. Both first push a marker onto the
 * inherited pendingRequests queue, and when offline they open ACT_NotNet for result 9999 so that
 * onActivityResult can replay the matching call. The fields and the two load methods are
 * package-private so that the listener and callback classes in this package can reach them.
 */
package com.dralarel.module.car;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.model.Car;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.car.adapter.ADA_CardAll_New;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 品牌车管界面
 */
public class ACT_BrandCarList extends ACT implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    PullToRefreshListView pullListView;
    LinearLayout emptyLayout;

    /**
     * Stays null when the Intent carries no extras, and is then passed to the request as it is.
     */
    private String brandId;
    List<Car> carList;
    ADA_CardAll_New adapter;
    int pageIndex = 1;
    int totalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.act_brand_car_list;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        titleView = (TextView) activity.findViewById(R.id.tv_title);
        pullListView = (PullToRefreshListView) activity.findViewById(R.id.lv_perferential_car_list);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.lnl_empty);
    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        loadingDialog.show();
        // Both checks keep a launch without extras from failing; the title then stays as the
        // layout sets it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            brandId = getIntent().getExtras().getString("id");
            String brandTitle = getIntent().getExtras().getString("title");
            // A title of "X" becomes "X专区". An empty or missing title leaves the title view
            // unchanged.
            if (!TextUtils.isEmpty(brandTitle))
                titleView.setText(String.format("%s专区", brandTitle));
        }
        refreshCars();

        pullListView.setOnRefreshListener(new BrandCarListRefreshListener(this));

        pullListView.setOnItemClickListener(new BrandCarItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The button is disabled first so that a second quick tap cannot call
                // finishTopActivity again.
                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // 网络请求
            case Activity.RESULT_OK:
                // 9999 returns from ACT_NotNet, which refreshCars or loadMoreCars start when
                // offline. The top entry of pendingRequests picks the retry: 1 means refresh, 2 means load
                // more.
                if (requestCode == 9999) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {// 刷新
                            pendingRequests.dequeue();
                            refreshCars();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {// 加载更多
                            pendingRequests.dequeue();
                            loadMoreCars();
                        }
                    }
                }
                if (requestCode == 10000) {// 刷新页面
                    // A child screen started with request 10000 that returns OK is passed on: this
                    // screen reports RESULT_OK to its own caller and then closes.
                    setResult(RESULT_OK);
                    AppManager.getInstance().finishTopActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新品牌车辆列表
     */
    final void refreshCars() {
        // The marker is queued before the network check, so it is already there when ACT_NotNet
        // returns and onActivityResult replays refreshCars from it.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // Ends any pull gesture at once, so the list does not stay in its refreshing state
            // while the offline screen is shown.
            pullListView.onRefreshComplete();
        } else {
            // Only a refresh resets the page; loadMoreCars reuses whatever pageIndex holds.
            pageIndex = 1;
            BrandCarRefreshCallback refreshCallback = new BrandCarRefreshCallback(this);
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"),
                    pageIndex + "", brandId, 4, refreshCallback);
        }
    }

    /**
     * 加载品牌车管更多
     */
    final void loadMoreCars() {
        // Marker 2 tells onActivityResult to replay loadMoreCars rather than refreshCars.
        pendingRequests.enqueue(2);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            pullListView.onRefreshComplete();
        } else {
            BrandCarLoadMoreCallback loadMoreCallback = new BrandCarLoadMoreCallback(this);
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"),
                    pageIndex + "", brandId, 4, loadMoreCallback);
        }
    }
}
