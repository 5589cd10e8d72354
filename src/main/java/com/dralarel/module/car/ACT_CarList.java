/*
 * Shows a paged, pull-to-refresh list of cars with no brand filter. initData shows the loading
 * dialog and calls refreshCars, which resets pageIndex to 1 and sends request type 2 for that
 * page. loadMoreCars sends the current pageIndex with a separate callback. Both push their marker,
 * 1 or 2, onto pendingRequests before the network check, and when offline they open ACT_NotNet for
 * result 9999 so that onActivityResult can replay the call. The fields and load methods are
 * package-private for the listener and callback classes in this package.
 */
package com.dralarel.module.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
 * 车管，车辆列表
 */
public class ACT_CarList extends ACT implements View.OnClickListener {

    private Button backButton;
    PullToRefreshListView pullListView;
    LinearLayout emptyLayout;

    List<Car> carList;
    ADA_CardAll_New carAdapter;
    int pageIndex = 1;
    int totalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.act_car_list;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        pullListView = (PullToRefreshListView) activity.findViewById(R.id.lv_perferential_car_list);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.lnl_empty);

    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        loadingDialog.show();
        refreshCars();

        pullListView.setOnRefreshListener(new CarListRefreshListener(this));

        pullListView.setOnItemClickListener(new CarItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Clicks are turned off first so that a second quick tap cannot call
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
                if (requestCode == 9999) {
                    // 9999 returns from ACT_NotNet, started when offline. The top pendingRequests entry
                    // picks the retry: 1 for refresh, 2 for load more.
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
                    // A child screen returning OK for request 10000 is passed on: this screen
                    // reports RESULT_OK and closes.
                    setResult(RESULT_OK);
                    AppManager.getInstance().finishTopActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新车辆列表
     */
    final void refreshCars() {
        // The marker is queued before the network check, so it is already there when ACT_NotNet
        // returns.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // When offline, the pull indicator is ended 800 ms later, not at once as in
            // ACT_BrandCarList.
            pullListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListView.onRefreshComplete();
                }
            }, 800);
        } else {
            // Only a refresh resets the page; loadMoreCars sends whatever pageIndex holds.
            pageIndex = 1;
            CarListRequestCallback requestCallback = new CarListRequestCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                    pageIndex + "", 2, requestCallback);
        }
    }

    /**
     * 加载更多车辆
     */
    final void loadMoreCars() {
        // Marker 2 makes onActivityResult replay loadMoreCars instead of refreshCars.
        pendingRequests.enqueue(2);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            pullListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListView.onRefreshComplete();
                }
            }, 800);
        } else {
            // This sends the same request type and page parameter as refreshCars; only the
            // callback differs, so the callback decides how the response is applied.
            CarListLoadMoreCallback loadMoreCallback = new CarListLoadMoreCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                    pageIndex + "", 2, loadMoreCallback);
        }
    }
}
