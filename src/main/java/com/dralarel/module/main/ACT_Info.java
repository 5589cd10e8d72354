/*
 * Shows a paged news list in a pull-to-refresh list view, loading page 1 on open and further pages
 * on demand, both through request code 11. Each load first records a marker in the inherited
 * pendingRequests queue: 1 for a fresh load, 2 for more. When offline, a load opens ACT_NotNet
 * instead, and when that returns OK, onActivityResult replays the queued loads. Responses go to
 * InfoLoadCallback or InfoMoreCallback, which are given this activity.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.model.Info;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.main.adapter.ADA_InfoNew;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页
 */

public class ACT_Info extends ACT implements View.OnClickListener {

    PullToRefreshListView listView;
    /**
     * Page number sent with each request. loadNewData resets it to 1 and loadMoreData sends it as
     * it stands, so nothing in this file moves it forward.
     */
    int currentPage = 1;
    int totalCount;
    LinearLayout emptyLayout;
    List<Info> infoList;
    ADA_InfoNew adapter;
    private Button backButton;

    /*** 第一次下拉刷新/重新加载第一页 */
    final void loadNewData() {
        // The marker is pushed before the network check, so a load cut off by an offline state is
        // still on record for replay.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // No request goes out, so InfoRefreshCompleteTask is posted on the list view to run
            // 800 ms later in place of a response.
            listView.postDelayed(new InfoRefreshCompleteTask(this), 800);
        } else {
            currentPage = 1;
            InfoLoadCallback callback = new InfoLoadCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), currentPage + "", 11, callback);
        }
    }

    /*** 加载后续页/加载更多 */
    final void loadMoreData() {
        pendingRequests.enqueue(2);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // Same offline path as loadNewData, but posting InfoRefreshDoneTask.
            listView.postDelayed(new InfoRefreshDoneTask(this), 800);
        } else {
            InfoMoreCallback callback = new InfoMoreCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), currentPage + "", 11, callback);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.info_new_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.id_back_btn);
        listView = (PullToRefreshListView) activity.findViewById(R.id.info_list);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.generic_empty_layout);

    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        // The first page is requested before the refresh and item listeners are attached.
        loadNewData();
        //下拉刷新和上拉加载
        listView.setOnRefreshListener(new InfoRefreshListener(this));
        listView.setOnItemClickListener(new InfoItemClickListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    // Replays from the top of pendingRequests. Each replayed load pushes its own marker
                    // again before its network check.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            loadNewData();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            pendingRequests.dequeue();
                            loadMoreData();
                        }
                    }
                }
                if (requestCode == 10000) {
                    // An OK return from request 10000 empties the adapter before page 1 is fetched
                    // again, so old rows do not stay on screen during the reload.
                    adapter.setDate(new ArrayList<Info>());
                    loadNewData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_btn:
                AppManager.getInstance().finishTopActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hands this activity to AppManager.finishActivity after the platform teardown.
        AppManager.getInstance().finishActivity(this);
    }

}
