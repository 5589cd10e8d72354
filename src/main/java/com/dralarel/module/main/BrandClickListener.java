/*
 * Opens the car list for a tapped entry in FRA_Home's brand grid. BrandResponseHandler creates
 * this listener with itself as handler. Each tap reads the brand at that position from the
 * fragment's brandList, logs an analytics event carrying the brand name, and then starts
 * ACT_BrandCarList.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.car.ACT_BrandCarList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BrandClickListener implements ValueChangeListener {

    final BrandResponseHandler handler;

    @Override
    public void onValueChanged(int position, Object oldValue, Object newValue) {
        // Taps are dropped when ClickThrottle reports a fast repeat, or when the brand at this
        // position has a null or empty br_id, so such entries open nothing.
        if (!ClickThrottle.isFastClick() && !TextUtils.isEmpty(handler.fragment.brandList.get(position).getBr_id())) {
            String brandName = handler.fragment.brandList.get(position).getName();
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("\u54c1\u724c", brandName);
            MobclickAgent.onEvent(handler.fragment.activity, "Enter_Brand_Car_Resource_List_Click", hashmap);
            Intent intent = new Intent();
            intent.putExtra("id", handler.fragment.brandList.get(position).getBr_id());
            intent.putExtra("title", handler.fragment.brandList.get(position).getName());
            intent.setClass(handler.fragment.activity, ACT_BrandCarList.class);
            handler.fragment.startActivity(intent);
            handler.fragment.brandAdapter.setFlg(false);
        }
    }

    BrandClickListener(BrandResponseHandler handler) {
        this.handler = handler;
    }
}
