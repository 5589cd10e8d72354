/*
 * Handles a tap in ACT_SeriesCarList's list. Unless ClickThrottle reports a fast repeat, it logs
 * two analytics events carrying the car's name and the click source. It then opens the place-order
 * screen for that car's id with request code 10000.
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

class SeriesCarItemClickListener implements AdapterView.OnItemClickListener {
    final ACT_SeriesCarList host;

    SeriesCarItemClickListener(ACT_SeriesCarList list) {
        this.host = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!ClickThrottle.isFastClick()) {
            // List positions are one ahead of carList, so position 1 maps to index 0.
            Car car = this.host.carList.get(position - 1);
            HashMap<String, String> map = new HashMap<>();
            map.put("车源名", car.getBname() + car.getSname() + car.getCname());
            map.put("点击来源", "车系车源列表点击单车源");
            MobclickAgent.onEvent(this.host.activity, "Enter_Create_Order_Click", map);
            MobclickAgent.onEvent(this.host.activity, "Select_Car_Source_Click", map);
            Intent intent = new Intent();
            // Car stores its id as a string; it is parsed and sent as an int extra under "id".
            intent.putExtra("id", Integer.parseInt(car.getId()));
            intent.setClass(this.host.activity, ACT_PlaceOrder.class);
            this.host.startActivityForResult(intent, 10000);
        }

    }
}
