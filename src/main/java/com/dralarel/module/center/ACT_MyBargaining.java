/*
 * Shows the signed-in user's bargainings in a pull-to-refresh list. initData shows the loading
 * dialog, calls loadFirstPage, then wires the refresh and item-click listeners. Both loaders send
 * request type 13 with the stored access_token and the page number, and hand the reply to a
 * callback object built around this activity. onActivityResult replays queued loads after the
 * no-network screen (request 9999) and reacts to a returning screen under request 10000.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.model.Bargaining;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.adapter.ADA_Bargaining;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Paged list of the user's bargainings. Each load first records its kind in pendingRequests (1 =
 * first page, 2 = next page), so a load blocked by missing network can be replayed after the
 * no-network screen returns.
 */
public class ACT_MyBargaining extends ACT implements View.OnClickListener {

    private Button backButton;

    LinearLayout emptyLayout;
    PullToRefreshListView listView;
    ADA_Bargaining adapter;

    List<Bargaining> bargainings;

    /**
     * 1-based page index sent with every list request. loadFirstPage resets it to 1, and
     * loadNextPage sends it without changing it.
     */
    int pageNumber = 1;
    int totalCount;

    /**
     * Loads page 1 so the list starts over. The page index is reset only on the network path, so a
     * call made offline leaves pageNumber as it was.
     */
    final void loadFirstPage() {

        pendingRequests.enqueue(1);

        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // Posted through the list with an 800 ms delay, so the runnable runs on the UI thread
            // after the no-network screen has been started. No request is sent on this path.
            listView.postDelayed(new MyBargainingRefreshCompleteRunnable(this), 800);
        } else {

            pageNumber = 1;

            BargainingListCallback callback = new BargainingListCallback(this);

            // Sends the page number as a string, for example "1", with request type 13;
            // BargainingListCallback is given the reply.
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), pageNumber + "", 13, callback);
        }
    }

    /**
     * Uses the same request type 13 as loadFirstPage and differs only in its callback and in
     * queuing kind 2.
     */
    final void loadNextPage() {

        pendingRequests.enqueue(2);

        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            listView.postDelayed(new MyBargainingRefreshFinishRunnable(this), 800);
        } else {
            BargainingMoreCallback callback = new BargainingMoreCallback(this);
            ApiRequests.sendRequestWithParam(prefs.getString("access_token"), pageNumber + "", 13, callback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bargaining;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        listView = (PullToRefreshListView) activity.findViewById(R.id.bargaining_list);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.empty_layout);
    }

    @Override
    protected void initData() {
        super.initData();

        eventId = "Bargain_List_Go_Back_Click";
        backButton.setOnClickListener(this);

        // The dialog is shown once here, before the first load. loadFirstPage never shows it, so
        // later pull-to-refresh loads run without it.
        loadingDialog.show();
        loadFirstPage();

        listView.setOnRefreshListener(new BargainingRefreshListener(this));
        listView.setOnItemClickListener(new BargainingItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. If the no-network screen is cancelled, the queued kinds stay
        // in pendingRequests.
        switch (resultCode) {
            case RESULT_OK:

                if (requestCode == 9999) {

                    // re-run the requests that were queued while the network was unavailable
                    for (int i = 0; i < pendingRequests.size(); ++i) {

                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            loadFirstPage();
                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {
                            pendingRequests.dequeue();
                            loadNextPage();
                        }
                    }
                }

                if (requestCode == 10000) {

                    // Action "1" is what BargainingStockCallback puts in its result after a
                    // purchase. With that action this screen closes as well and passes RESULT_OK
                    // to its own caller. With no data, or any other action, the list reloads from
                    // page 1.
                    if (data == null || !TextUtils.equals(data.getExtras().getString("action"), "1")) {
                        loadFirstPage();
                    } else {
                        setResult(RESULT_OK);
                        AppManager.getInstance().finishTopActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "Bargain_List_Go_Back_Click");
                AppManager.getInstance().finishActivity(activity);
                break;
        }
    }
}
