/*
 * Handles a tap on a car row in the brand car list. Once the click throttle lets it through, it
 * logs two analytics events that name the car and the click source, then opens the order page for
 * that car's id with request code 10000.
 */
package com.dralarel.module.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.Car;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 *  功能: 点击车源item 进入该车辆对应的订单下单页面
 */

class BrandCarItemClickListener implements AdapterView.OnItemClickListener {

    final ACT_BrandCarList brandListActivity;

    BrandCarItemClickListener(ACT_BrandCarList brandListActivity) {
        this.brandListActivity = brandListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickThrottle.isFastClick()) {
            // Positions run one ahead of carList indices, so position 1 reads carList index 0.
            Car car = brandListActivity.carList.get(position - 1);
            HashMap<String, String> map = new HashMap<>();
            // The three name parts are joined with no separator between them.
            map.put("车源名", car.getBname() + car.getSname() + car.getCname());
            map.put("点击来源", "品牌车源列表点击单车源");
            MobclickAgent.onEvent(brandListActivity.activity, "Enter_Create_Order_Click", map); // 下单计数
            MobclickAgent.onEvent(brandListActivity.activity, "Select_Car_Source_Click", map); // 车源选择计数
            Intent intent = new Intent();
            // The car id is held as text and sent as an int extra, so a non-numeric id throws
            // NumberFormatException here.
            intent.putExtra("id", Integer.parseInt(car.getId()));
            intent.setClass(brandListActivity.activity, ACT_PlaceOrder.class);
            brandListActivity.startActivityForResult(intent, 10000);
        }
    }
}
