/*
 * Opens the order screen for a tapped car in ACT_CarList. Before that it records two analytics
 * events carrying the car's combined brand, series and color name and the click source.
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

class CarItemClickListener implements AdapterView.OnItemClickListener {

    final ACT_CarList owner;

    CarItemClickListener(ACT_CarList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickThrottle.isFastClick()) {
            // List positions run one ahead of carList indices, so position 1 maps to
            // carList.get(0).
            Car item = owner.carList.get(position - 1);
            //友盟统计
            HashMap<String, String> map = new HashMap<>();
            String carName = item.getBname() + item.getSname() + item.getCname();
            map.put("车源名", carName);
            map.put("点击来源", "车源列表点击单车源");
            MobclickAgent.onEvent(owner.activity, "Enter_Create_Order_Click", map);
            MobclickAgent.onEvent(owner.activity, "Select_Car_Source_Click", map);
            Intent intent = new Intent();
            // The car id string must parse as an int, or parseInt throws NumberFormatException.
            // The result comes back to owner under request code 10000.
            intent.putExtra("id", Integer.parseInt(item.getId()));
            intent.setClass(owner.activity, ACT_PlaceOrder.class);
            owner.startActivityForResult(intent, 10000);
        }
    }
}
