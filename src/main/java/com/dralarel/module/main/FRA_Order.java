/*
 * Shows the order list in a pull-to-refresh list. loadOrders fetches the first page and
 * loadMoreOrders fetches pageIndex as it stands, each with its own callback that is given this
 * fragment. initData starts the first load and attaches OrderRefreshListener.
 */
package com.dralarel.module.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.FRA;
import com.dralarel.model.Orders;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.main.adapter.ADA_MyOrder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FRA_Order extends FRA {
    ADA_MyOrder orderAdapter;
    PullToRefreshListView lvOrder;
    /**
     * Pages start at 1. loadOrders resets it to 1 and loadMoreOrders sends whatever value it
     * holds; nothing in this class advances it.
     */
    int pageIndex = 1;
    List<Orders> orders;
    int totalCount;
    LinearLayout llEmpty;
    @Override
    protected void initData() {
        loadOrders();
        lvOrder.setOnRefreshListener(new OrderRefreshListener(this));
    }

    private void loadOrders() {
        // 判断网络
        if (!ApiRequests.isNetworkConnected(activity) && !ACT_NotNet.visible) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            ACT_NotNet.visible = true;
            lvOrder.postDelayed(new OrderRefreshRunnable(this), 800);
        } else {
            pageIndex = 1;
            loadingDialog.show();
            OrderListCallback callback = new OrderListCallback(this);
            // Request type 4, with the page number sent as a string, for example "1" for the first
            // page.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), pageIndex+"", 4, callback);
        }
    }

    final void loadMoreOrders() {
        // 判断网络
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            lvOrder.postDelayed(new OrderRefreshDoneRunnable(this), 800);
        } else {
            OrderLoadMoreCallback callback = new OrderLoadMoreCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), pageIndex+"", 4, callback);
        }
    }

    public void reloadOrders() {
        // The list is hidden first. If an adapter exists, the orders field is replaced with a new
        // empty list and the adapter is notified before the first page is fetched again.
        lvOrder.setVisibility(View.INVISIBLE);
        if(orderAdapter != null){
            orders = new ArrayList<>();
            orderAdapter.notifyDataSetChanged();
        }
        loadOrders();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_order;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Returning with RESULT_OK from the no-network screen reloads the first page.
                    case 9999:
                        loadOrders();
                        break;
                }
                break;
        }
    }
    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        lvOrder = (PullToRefreshListView)activity.findViewById(R.id.lv_order);
        llEmpty = (LinearLayout)activity.findViewById(R.id.lnl_order_empty);
    }
}
