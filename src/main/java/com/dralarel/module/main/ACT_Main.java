/*
 * Hosts the three bottom-bar tabs (home, order, mine) as fragments stacked in one container and
 * switches between them by hiding all three and showing one. initData creates and adds the
 * fragments once, and the tab click handler relies on them existing. updateTabs recolors the bar
 * and records in homeSelected whether home is active, which onRestart reads. OK results from
 * started activities are forwarded to every fragment, and the back key needs a second press while
 * the counter is still 1 to leave the app.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class ACT_Main extends ACT implements View.OnClickListener {

    /**
     * Back presses counted so far: 0 means the next press warns, 1 means it exits.
     */
    int backPressCount = 0; //返回按钮点击计数
    private TextView labelHome; //底部导航栏文字 首页
    private TextView labelOrder; //底部导航栏文字 订单
    private TextView labelMine; //底部导航栏文字 我的
    private ImageView iconHome; //底部导航栏图标 首页
    private ImageView iconOrder; //底部导航栏图标 订单
    private ImageView iconMine; //底部导航栏图标 我的
    private LinearLayout tabHome; //底部导航按钮 首页
    private LinearLayout tabOrder; //底部导航按钮 订单
    private LinearLayout tabMine; //底部导航按钮 我的
    private FRA_Home_New homeFragment;
    private FRA_Order orderFragment;
    private FRA_MyNew mineFragment;
    /**
     * Set true by updateTabs(1) and false by tabs 2 and 3; onRestart uses it to refresh the home
     * fragment.
     */
    private boolean homeSelected = false;

    /**
     * 更新底部导航栏选择的按钮效果
     */
    private void updateTabs(int tabIndex) {
        // tabIndex is 1 for home, 2 for order and 3 for mine, and each icon and label gets its
        // selected look only when its own index matches. Any other value turns all three to normal
        // and leaves homeSelected as it was.
        iconHome.setImageResource(tabIndex == 1 ? R.drawable.ic_main_home_new_selected : R.drawable.ic_main_home_new_normal);
        iconOrder.setImageResource(tabIndex == 2 ? R.drawable.ic_main_order_selected : R.drawable.ic_main_order_normal);
        iconMine.setImageResource(tabIndex == 3 ? R.drawable.ic_main_mine_new_selected : R.drawable.ic_main_mine_new_normal);
        labelHome.setTextColor(getResources().getColor(tabIndex == 1 ? R.color.refresh_text_color_blue : R.color.refresh_text_color_deep));
        labelOrder.setTextColor(getResources().getColor(tabIndex == 2 ? R.color.refresh_text_color_blue : R.color.refresh_text_color_deep));
        labelMine.setTextColor(getResources().getColor(tabIndex == 3 ? R.color.refresh_text_color_blue : R.color.refresh_text_color_deep));
        switch (tabIndex) {
            case 1:
                homeSelected = true;
                break;
            case 2:
                homeSelected = false;
                break;
            case 3:
                homeSelected = false;
                break;
            default:
                break;
        }
    }

    /**
     * Dereferences each fragment field, so it is only valid after initData has created them.
     */
    public void hideFragments(FragmentTransaction transaction) {
        transaction.hide(homeFragment);
        transaction.hide(orderFragment);
        transaction.hide(mineFragment);
    }

    /**
     * super is not called, so the framework's saved state, including the fragment manager's, is
     * not written. After recreation, initData builds a fresh set of fragments rather than adding
     * them beside restored ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }


    @Override
    protected void initView() {
        super.initView();
        tabHome = (LinearLayout) findViewById(R.id.id_home_tab);
        tabOrder = (LinearLayout) findViewById(R.id.id_order_tab);
        tabMine = (LinearLayout) findViewById(R.id.id_mine_tab);
        iconHome = (ImageView) findViewById(R.id.id_home_tab_icon);
        iconOrder = (ImageView) findViewById(R.id.id_order_tab_icon);
        iconMine = (ImageView) findViewById(R.id.id_mine_tab_icon);
        labelHome = (TextView) findViewById(R.id.id_home_tab_label);
        labelOrder = (TextView) findViewById(R.id.id_order_tab_label);
        labelMine = (TextView) findViewById(R.id.id_mine_tab_label);
    }

    @Override
    protected void initData() {
        super.initData();
        tabHome.setOnClickListener(this);
        tabOrder.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        updateTabs(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        homeFragment = new FRA_Home_New();
        transaction.add(R.id.fl_body, homeFragment);
        orderFragment = new FRA_Order();
        transaction.add(R.id.fl_body, orderFragment);
        mineFragment = new FRA_MyNew();
        transaction.add(R.id.fl_body, mineFragment);
        hideFragments(transaction);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 for a missing "type", so only an explicit -1 opens on the mine tab;
            // everything else opens on home.
            if (getIntent().getExtras().getInt("type") == -1) {
                updateTabs(3);
                transaction.show(mineFragment);
            } else {
                transaction.show(homeFragment);
            }
        } else {
            transaction.show(homeFragment);
        }
        // All three fragments are added in one transaction and later only hidden or shown, never
        // replaced, so each keeps its view while another tab is active.
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Every OK result is passed to all three fragments without checking requestCode,
                // so each fragment must ignore codes it did not start.
                if (homeFragment != null) {
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (orderFragment != null) {
                    orderFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mineFragment != null) {
                    mineFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a transaction that hides all three fragments, shows the chosen one and
        // calls that fragment's reload method before committing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (v.getId()) {
            case R.id.id_home_tab:
                MobclickAgent.onEvent(this, "TabBar_Home_Click");
                updateTabs(1);
                transaction.show(homeFragment);
                homeFragment.reloadAfterNetwork();
                break;
            case R.id.id_order_tab:
                MobclickAgent.onEvent(this, "TabBar_Order_Click");
                updateTabs(2);
                transaction.show(orderFragment);
                orderFragment.reloadOrders();
                break;

            case R.id.id_mine_tab:
                MobclickAgent.onEvent(this, "TabBar_Mine_Click");
                updateTabs(3);
                transaction.show(mineFragment);
                mineFragment.reloadData();
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The switch reads the count before the increment. The first press shows the toast and
            // schedules MainCounterResetTask on a Timer thread 3000 ms later. A press made while
            // the count is 1 exits through AppManager.exitApp.
            switch (backPressCount++) {
                case 0:
                    DialogHelper.showToast(activity, getResources().getString(R.string.tip_press_again_quit));
                    new Timer().schedule(new MainCounterResetTask(this), 3000);
                    break;
                case 1:
                    AppManager.getInstance().exitApp(this);
                    break;
            }

            // Returning true consumes the back key, so the default handling does not finish this
            // activity.
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the home fragment is refreshed on return to the foreground, and only if home was
        // the active tab.
        if (homeSelected) {
            homeFragment.refreshOnResume();
        }
    }
}
