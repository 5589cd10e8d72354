/*
 * Shows one pull-to-refresh list of messages whose kind (notification, order or bargaining) comes
 * from the page_which argument set by newInstance. Pages load lazily: the bargaining page loads in
 * onActivityCreated, and the others load when setUserVisibleHint reports them visible after the
 * view exists. loadFirstPage and loadNextPage push a tag onto the shared pendingRequests queue
 * before checking the network, and onActivityResult replays the tagged loads once the no-network
 * screen returns OK. Delete and mark-read requests are sent according to message type, each to a
 * callback built around this fragment.
 */
package com.dralarel.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.FRA;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.main.adapter.ADA_BargainMessage;
import com.dralarel.module.main.adapter.ADA_NotificationMessage;
import com.dralarel.module.main.adapter.ADA_OrderMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FRA_Message extends FRA {
    /**
     * pageType should be notification_page, order_page or bargaining_page; with any other value
     * the load methods send no request.
     */
    public static FRA_Message newInstance(String pageType) {
        FRA_Message ins = new FRA_Message();
        Bundle bundle = new Bundle();
        bundle.putString("page_which", pageType);
        ins.setArguments(bundle);
        return ins;
    }

    @BindView(R.id.lv_message)
    PullToRefreshListView lvMessage;// 消息列表
    @BindView(R.id.ll_not_net_warning)
    LinearLayout llEmpty;

    /**
     * Starts at 1. loadFirstPage resets it to 1, while loadNextPage sends whatever value it holds
     * without changing it.
     */
    int pageIndex = 1;
    int totalCount;
    List messages = new ArrayList();
    ADA_NotificationMessage notificationAdapter;// 系统通知适配器
    ADA_OrderMessage orderAdapter;// 交易状态适配器
    ADA_BargainMessage bargainAdapter;
    String pageType = "";
    protected boolean visibleToUser;
    private boolean viewCreated;
    Button btnDeleteHint;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        // pageType is read from the arguments inside getLayoutId, so it keeps its empty default
        // until this runs, and stays empty for fragments created without arguments.
        if (getArguments() != null) {
            pageType = getArguments().getString("page_which");
        }
        return R.layout.fra_message;
    }

    // 设置列表监听器
    private void initListeners() {

        lvMessage.setOnRefreshListener(new MessageRefreshListener(this));

        // 给listview设置单击监听器
        lvMessage.setOnItemClickListener(new MessageItemClickListener(this));

        // 给listview设置长点击监听器
        lvMessage.getRefreshableView().setOnItemLongClickListener(new MessageItemLongClickListener(this));

    }

    // 按消息类型发送请求
    void deleteMessage(String type, String noticeID) {
        // Type 0 goes through sendRequestWithParams along with the current pageIndex. Types 1 and
        // 2 go through deleteNotice with 1 as the second argument and the type passed on. Any
        // other type sends nothing, and the callback is never used.
        MessageDeleteCallback messageDeleteCallback = new MessageDeleteCallback(this);
        switch (type) {
            case "0":
                ApiRequests.sendRequestWithParams(prefs.getString("access_token"), noticeID,
                        "" + pageIndex, 7, messageDeleteCallback);
                break;
            case "1":
            case "2":
                ApiRequests.deleteNotice(prefs.getString("access_token"), "1", type, noticeID, 1,
                        messageDeleteCallback);
                break;
        }
    }

    void markMessageRead(String type, String noticeID) {
        // Marking as read uses the same deleteNotice call as deleting types 1 and 2, but with 2 as
        // the second argument. When offline, only a toast is shown and nothing is queued for
        // replay.
        if (!ApiRequests.isNetworkConnected(activity)) {
            DialogHelper.showToast(activity, "暂无网络");
        } else {
            MessageReadCallback messageReadCallback = new MessageReadCallback(this);
            ApiRequests.deleteNotice(prefs.getString("access_token"), "2", type, noticeID, 1, messageReadCallback);
        }
    }

    // 加载第一页
    protected void loadFirstPage() {
        // The tag is pushed before the network check so that an offline attempt is recorded for
        // onActivityResult to replay. When offline, MessageRefreshCompleteTask is posted to run
        // 800 ms later instead of immediately.
        pendingRequests.enqueue(1);// 用于网络异常对此操作的记录
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            startActivityForResult(intent, 9999);
            lvMessage.postDelayed(new MessageRefreshCompleteTask(this), 800);
        } else {
            // The first page always starts from 1. Request types 17, 11 and 18 serve the
            // notification, order and bargaining pages; an unmatched pageType sends no request at
            // all.
            pageIndex = 1;
            MessageRefreshCallback messageRefreshCallback = new MessageRefreshCallback(this);
            switch (pageType) {
                case "notification_page":// 系统通知
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 17, messageRefreshCallback);
                    break;
                case "order_page":// 交易状态
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 11, messageRefreshCallback);
                    break;
                case "bargaining_page":// 讲价历史
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 18, messageRefreshCallback);
                    break;
            }
        }
    }

    // 上拉加载
    protected void loadNextPage() {
        // Tag 2 marks a next-page load. When offline, onRefreshComplete is called immediately,
        // unlike the delayed task in loadFirstPage.
        pendingRequests.enqueue(2);// 用于网络异常对此操作的记录
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            startActivityForResult(intent, 9999);
            lvMessage.onRefreshComplete();// 停止刷新
        } else {
            MessageLoadMoreCallback messageLoadMoreCallback = new MessageLoadMoreCallback(this);
            switch (pageType) {
                case "notification_page":// 系统通知
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 17, messageLoadMoreCallback);
                    break;
                case "order_page":// 交易状态
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 11, messageLoadMoreCallback);
                    break;
                case "bargaining_page":// 讲价历史
                    ApiRequests.sendRequestWithParam(prefs.getString("access_token"),
                            "" + pageIndex, 18, messageLoadMoreCallback);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before initListeners, because lvMessage is null until ButterKnife
        // assigns it; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    // Each pass removes the entry that peek returns and reruns the matching load,
                    // and that load enqueues its tag again; size() is re-read on every pass but
                    // stays the same, so a queue holding two entries gets exactly two passes. An
                    // entry that is neither 1 nor 2 is left in place while the counter still
                    // advances.
                    for (int checkPoint = 0; checkPoint < pendingRequests.size(); checkPoint++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            loadFirstPage();// 刷新
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            pendingRequests.dequeue();
                            loadNextPage();// 加载
                        }
                    }
                }
                // Codes 10000 and 6666 empty the order or bargaining adapter respectively and then
                // reload from page 1.
                if (requestCode == 10000) {
                    orderAdapter.setDate(new ArrayList<>());
                    loadFirstPage();
                }
                if (requestCode == 6666) {
                    bargainAdapter.setDatas(new ArrayList<>());
                    loadFirstPage();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnDeleteHint = (Button) activity.findViewById(R.id.btn_action);
        // The bargaining page loads immediately regardless of visibility. viewCreated is set only
        // after that, so loadIfReady cannot trigger a load before this point.
        if (TextUtils.equals(pageType, "bargaining_page")) {
            loadingDialog.show();
            loadFirstPage();
        }
        viewCreated = true;
    }
    // 判断是否加载数据

    private void loadIfReady() {
        // Both conditions are required: a visible hint that arrives before onActivityCreated finds
        // viewCreated false and loads nothing.
        if (viewCreated && visibleToUser) {
            loadingDialog.show();
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * -1 lies outside every list position, so it serves as the initial value meaning nothing is
     * selected.
     */
    int deletePosition = -1;

    int readPosition = -1;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
