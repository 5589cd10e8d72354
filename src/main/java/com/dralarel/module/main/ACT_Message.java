/*
 * Runs the message center: three FRA_Message pages for bargaining, order and notification messages
 * in a ViewPager tied to a TabLayout, plus a button that clears every record of the page on
 * screen. The clear button maps the current page index to a category string and shows a confirm
 * dialog whose listener gets that category; deleteMessages sends the matching request. Butterknife
 * binds the tab and pager fields, and the unbinder it returns is released in onDestroy.
 */
package com.dralarel.module.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.main.adapter.ADA_Message_Pager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心页面
 */

public class ACT_Message extends ACT implements View.OnClickListener {
    FRA_Message bargainingFragment, orderFragment, notificationFragment;
    private Button backButton, deleteButton;
    private List<Fragment> fragments = new ArrayList<>();
    private ADA_Message_Pager pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private Unbinder unbinder;
    @BindView(R.id.id_message_tab)
    TabLayout tabMessage;
    @BindView(R.id.vp_message)
    ViewPager vpMessage;

    /**
     * 删除消息
     */
    void deleteMessages(String category) {
        // category "0" clears bargaining records through common request 10, while "1" and "2" go
        // through deleteNotice. Any other value, including "", sends nothing.
        if (!ApiRequests.isNetworkConnected(activity)) {
            // Offline clears are not queued or retried; the user only sees this toast.
            DialogHelper.showToast(activity, "删除失败，暂无网络");
        } else {
            // The category travels into the callback together with this activity.
            MessageClearCallback callback = new MessageClearCallback(this, category);
            switch (category) {
                case "0":
                    //将车辆议价记录全部删除
                    ApiRequests.sendCommonRequest(prefs.getString("access_token"), 10, callback);
                    break;
                case "1":
                case "2":
                    //清空订单/通知消息记录
                    ApiRequests.deleteNotice(prefs.getString("access_token"), "3", category, "", 1, callback);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_message;
    }


    @Override
    protected void initView() {
        super.initView();
        // Must come before the pager setup below, since this call fills tabMessage and vpMessage.
        unbinder = ButterKnife.bind(this);
        backButton = (Button) findViewById(R.id.id_back_btn);
        deleteButton = (Button) activity.findViewById(R.id.id_delete_all_btn);
        bargainingFragment = FRA_Message.newInstance("bargaining_page");
        orderFragment = FRA_Message.newInstance("order_page");
        notificationFragment = FRA_Message.newInstance("notification_page");
        // List order is page order: index 0 bargaining, 1 order, 2 notification. This matches both
        // the titles and the index switch in onClick.
        fragments.add(bargainingFragment);
        fragments.add(orderFragment);
        fragments.add(notificationFragment);
        titles.add("议价消息");
        titles.add("订单消息");
        titles.add("通知消息");
        // With three pages, a limit of 2 keeps every page loaded whichever one is shown.
        vpMessage.setOffscreenPageLimit(2);
        pagerAdapter = new ADA_Message_Pager(getSupportFragmentManager(), fragments, titles);
        vpMessage.setAdapter(pagerAdapter);
        tabMessage.setupWithViewPager(vpMessage);
    }

    @Override
    protected void initData() {
        super.initData();
        eventId = "Message_Center_Go_Back_Click";
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        vpMessage.setOnPageChangeListener(new MessageTabPageListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_btn:
                MobclickAgent.onEvent(activity, "Message_Center_Go_Back_Click");
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.id_delete_all_btn:
                MobclickAgent.onEvent(activity, "Delete_All_Messages_Click");
                String title, type;
                // Page 0 maps to category "0", 1 to "1" and 2 to "2"; an unknown index yields an
                // empty title and type.
                switch (vpMessage.getCurrentItem()) {
                    case 0:
                        title = "议价";
                        type = "0";
                        break;
                    case 1:
                        title = "订单";
                        type = "1";
                        break;
                    case 2:
                        title = "通知";
                        type = "2";
                        break;
                    default:
                        title = "";
                        type = "";
                }
                // The dialog gets MessageDismissListener and MessageClearListener, the latter
                // holding the chosen type; this method itself sends no request.
                DialogHelper.showConfirmCancelDialog(activity, "", "确定要清空" + title + "消息所有记录？", "取消", "确定", new MessageDismissListener(this), new MessageClearListener(this, type));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Butterknife bindings made in initView.
        unbinder.unbind();
        AppManager.getInstance().finishActivity(this);
    }

}
