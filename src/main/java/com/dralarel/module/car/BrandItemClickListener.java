/*
 * Opens the car list for a brand picked in the list that BrandSortTask built. After the click
 * throttle, it logs the brand name as an analytics event and starts ACT_BrandCarList with the
 * brand's id and title, using request code 10000. The adapter flag is set to true just before the
 * launch and back to false right after it.
 */
package com.dralarel.module.car;

import android.content.Intent;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 功能:  品牌列表-品牌子项 item 点击事件，进入指定品牌的车源列表
 */
class BrandItemClickListener implements ValueChangeListener {

    final BrandSortTask brandSortTask;

    BrandItemClickListener(BrandSortTask brandSortTask) {
        this.brandSortTask = brandSortTask;
    }

    @Override
    public void onValueChanged(int position, Object oldValue, Object newValue) {
        if (!ClickThrottle.isFastClick()) {
            // Here position indexes brands directly, with no offset, unlike the car row click
            // handler.
            String brandName = brandSortTask.brandListActivity.brands.get(position).getName();
            HashMap<String, String> map = new HashMap<>();
            map.put("品牌", brandName);
            MobclickAgent.onEvent(brandSortTask.brandListActivity.activity, "Enter_Brand_Car_Resource_List_Click", map);// 进入品牌车源列表
            brandSortTask.brandListActivity.brandAdapter.setFlg(true);
            Intent intent = new Intent();
            // The id and title are read again from the same brands entry, so all three values come
            // from one brand.
            intent.putExtra("id", brandSortTask.brandListActivity.brands.get(position).getBr_id());
            intent.putExtra("title", brandSortTask.brandListActivity.brands.get(position).getName());
            intent.setClass(brandSortTask.brandListActivity.activity, ACT_BrandCarList.class);
            brandSortTask.brandListActivity.startActivityForResult(intent, 10000);
            brandSortTask.brandListActivity.brandAdapter.setFlg(false);
        }
    }
}
