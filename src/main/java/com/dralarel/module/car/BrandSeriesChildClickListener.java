/*
 * Handles taps on a child view inside a series item of ACT_BrandList_New. When the tapped view is
 * text_primary and the series has both an id and a name, it logs an analytics event with the
 * series name and opens ACT_SeriesCarList for that series. It then posts
 * BrandSeriesDrawerCloseRunnable to close the series drawer half a second later.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.dralarel.R;
import com.dralarel.common.util.ObjectUtil;
import com.dralarel.model.BrandSeries;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 功能: 车系子项点击事件
 */
class BrandSeriesChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final ACT_BrandList_New brandListNewActivity;

    BrandSeriesChildClickListener(ACT_BrandList_New activity) {
        this.brandListNewActivity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on any other child view in the item are ignored.
        if (view.getId() == R.id.text_primary) {
            BrandSeries brandSeries = (BrandSeries) adapter.getData().get(position);
            if (!ObjectUtil.isEmpty(brandSeries)) {
                String series_id = brandSeries.getSer_id();
                String series_name = brandSeries.getSeries_name();
                // A series missing either its id or its name opens nothing and logs nothing.
                if (!TextUtils.isEmpty(series_id) && !TextUtils.isEmpty(series_name)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("车系", series_name);
                    MobclickAgent.onEvent(brandListNewActivity.activity, "Select_Brand_Series_Click", map);// 车系选择计数
                    Intent intent = new Intent();
                    // The series id goes out as a String extra, unlike the car row click, which
                    // sends an int id.
                    intent.putExtra("id", series_id);
                    intent.putExtra("title", series_name);
                    intent.setClass(brandListNewActivity.activity, ACT_SeriesCarList.class);
                    brandListNewActivity.startActivity(intent);
                    // 使用Handler实现延时操作
                    Handler handler = new Handler();
                    // new Handler() binds to the looper of the click's thread, the UI thread, so
                    // the drawer closes there after the new screen has been started.
                    handler.postDelayed(new BrandSeriesDrawerCloseRunnable(this), 500L); // 延时0.5s关闭车系侧拉
                }
            }
        }
    }
}
