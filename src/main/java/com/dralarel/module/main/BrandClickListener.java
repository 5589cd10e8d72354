package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.Brand;
import com.dralarel.module.car.ACT_BrandCarList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Opens the car list for a tapped brand, keyed by its br_id.
 */
class BrandClickListener implements ValueChangeListener {

    final BrandResponseHandler handler;

    @Override
    public void onValueChanged(int i, Object val1,Object val2) {
        // Rapid repeat taps are ignored, and so are entries with an empty br_id, which covers
        // padding items that carry no br_id. The position indexes brandList directly.
        if (!ClickThrottle.isFastClick() && !TextUtils.isEmpty(((Brand) handler.fragment.brandList.get(i)).getBr_id())) {
            String s = ((Brand) handler.fragment.brandList.get(i)).getName();
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("\u54c1\u724c", s);
            MobclickAgent.onEvent(handler.fragment.activity, "Enter_Brand_Car_Resource_List_Click", hashmap);
            Intent intent = new Intent();
            intent.putExtra("id", ((Brand) handler.fragment.brandList.get(i)).getBr_id());
            intent.putExtra("title", ((Brand) handler.fragment.brandList.get(i)).getName());
            intent.setClass(handler.fragment.activity, ACT_BrandCarList.class);
            handler.fragment.startActivity(intent);
            handler.fragment.brandAdapter.setFlg(false);
        }
    }

    BrandClickListener(BrandResponseHandler brandresponsehandler) {
        handler = brandresponsehandler;
    }
}
