/*
 * Lists the cars of one series, page by page. initData reads the "id" and "title" extras, shows
 * the loading dialog and loads page 1. Pull-down reloads page 1; pull-up calls loadNextPage only
 * while totalCount exceeds the loaded count. Each load first enqueues a marker in pendingRequests,
 * 1 for the first page and 2 for the next. When offline the no-network screen opens with code
 * 9999, and its OK result replays the queued markers. Tapping a car opens the order screen with
 * code 10000, and its OK result closes this screen too.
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
 * 车系车源列表界面
 */

public class ACT_SeriesCarList extends ACT implements View.OnClickListener
{

	// 车系id
	private String seriesId;
	// 标题
	private TextView titleText;
	// 返回按钮
	private Button actionButton;
	// 车源列表，和翻页控件
	PullToRefreshListView listView;
	// 车源列表适配器
	ADA_CardAll_New carAdapter;
	// 车源列表
	List<Car> carList;
    // 返回数据默认空显示
    LinearLayout emptyLayout;
	// 数据总数
	int totalCount;
	// 当前页码
	int currentPage = 1;


	/**
	 * 加载数据
	 */
	final void loadFirstPage()
    {

        // The marker is queued before the network check so that a retry after the no-network
        // screen knows which load to repeat.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity) ){
            Intent intent =  new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // No request will end the pull indicator on this path, so a task posted after 800 ms
            // ends it.
            listView.postDelayed(new SeriesCarListRefreshDoneTask(this), 800L);
        }else{
            // The page resets to 1 only when a request is actually sent.
            currentPage = 1;
            SeriesCarRefreshCallback callback = new SeriesCarRefreshCallback(this);
            // The arguments are the token, the series id, the page number as a string, 8, and the
            // callback.
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"), seriesId, currentPage + "", 8, callback);
        }
	}

	/**
	 * 下一页数据
	 */
    final void loadNextPage()
    {
        pendingRequests.enqueue(2);
        if (!ApiRequests.isNetworkConnected(activity) ){
            Intent intent =  new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
            // As in loadFirstPage, the pull indicator is ended after 800 ms because no request is
            // sent.
            listView.postDelayed(new SeriesCarRefreshCompleteTask(this), 800L);

        }else{

            SeriesCarLoadMoreCallback callback = new SeriesCarLoadMoreCallback(this);
            // currentPage is sent as it stands; nothing in this method advances it.
            ApiRequests.sendRequestWithParams(prefs.getString("access_token"), seriesId, currentPage + "", 8, callback);
        }
    }




	@Override
	protected int getLayoutId()
	{
		return R.layout.act_series_all_car;
	}

	@Override
	protected void initView()
	{
		super.initView();
		actionButton = (Button) activity.findViewById(R.id.action_back);
		listView = (PullToRefreshListView) activity.findViewById(R.id.car_list);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.empty_data);
		titleText = (TextView) activity.findViewById(R.id.series_name_show);
	}

	@Override
	protected void initData()
	{
        super.initData();
		// 设置事件监听
		actionButton.setOnClickListener(this);
		loadingDialog.show();
		// 获取车系Id
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			// seriesId stays null when the screen is started without extras.
			seriesId = getIntent().getExtras().getString("id");
			String title = getIntent().getExtras().getString("title");
			if (!TextUtils.isEmpty(title))
			{
                // A title such as "X" is shown as "X车系"; an empty title keeps the layout's text.
                titleText.setText(String.format("%s车系", title));
			}
		}
		// 加载数据
		loadFirstPage();
		// 下拉刷新，上拉加载更多
        listView.setOnRefreshListener(new SeriesCarListRefreshListener(this));
		// 点击车源跳转下单
		listView.setOnItemClickListener(new SeriesCarItemClickListener(this));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:

                if (requestCode == 9999) {

                    // Markers are read from the top of pendingRequests: 1 reruns the first page and 2 the
                    // next page.
                    for (int i = 0; i < pendingRequests.size(); i++) {

                        // Each pass that matches 1 or 2 dequeues one marker, and the reload it
                        // starts enqueues a new one, so size() stays fixed while i grows. With n
                        // markers queued the loop runs n times. A marker other than 1 or 2 is left
                        // in place.
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {

                            pendingRequests.dequeue();
                            loadFirstPage();


                        } else if (Integer.parseInt(pendingRequests.peek().toString()) == 2) {

                            pendingRequests.dequeue();
                            loadNextPage();


                        }

                    }
                }

                //返回
                if (requestCode == 10000){

                    // Passes RESULT_OK on and asks AppManager to finish the top activity, after
                    // the order screen has reported success.
                    setResult(Activity.RESULT_OK);
                    AppManager.getInstance().finishTopActivity();

                }

            // RESULT_OK falls through to here, which only breaks.
            default:
                break;
        }
    }

    @Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.action_back:
                // Disabling the button ignores repeated back taps while the finish is under way.
                actionButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//关闭该页面
        AppManager.getInstance().finishActivity(this);
	}
}
