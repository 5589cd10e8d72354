/*
 * Reacts to a brand row selection reported through ValueChangeListener by updating the activity
 * reached through owner. It opens the right-hand drawer, shows the brand's image and name in the
 * drawer header, records the chosen brand, logs an analytics event, and then asks the activity to
 * load that brand's series.
 */
package com.dralarel.module.car;

import android.view.Gravity;

import com.dralarel.R;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.model.Brand;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Opens the series drawer for the tapped brand and requests its series.
 */
class BrandListNewItemClickListener implements ValueChangeListener {

    final BrandLoadTask owner;

    BrandListNewItemClickListener(BrandLoadTask owner) {
        this.owner = owner;
    }

    /**
     * oldValue and newValue are ignored; only the position is used.
     */
    @Override
    public void onValueChanged(int postion, Object oldValue, Object newValue) {
        // Rapid repeat taps are dropped, so one burst sends a single series request and one
        // analytics event.
        if (!ClickThrottle.isFastClick()) {
            // The drawer opens at once, before any series request is made.
            owner.activity.drawer_brand_list.openDrawer(Gravity.RIGHT);
            // postion indexes brands, the same list given to ADA_BrandAll, so adapter positions
            // match.
            Brand brand = owner.activity.brands.get(postion);
            // The header image and name are taken from the tapped Brand, so they match the row
            // even before any series arrive.
            owner.activity.imageLoader.loadImage(owner.activity.activity, owner.activity.ivItemBrandSeriesHead, brand.getApp_img_url(), R.drawable.img_baseline_dismiss);
            owner.activity.tvItemBrandSeriesHead.setText(brand.getName());
            // brandId and brandName are stored before loadSeries, and the analytics map reads
            // brandName.
            owner.activity.brandId = brand.getBr_id();
            owner.activity.brandName = brand.getName();

            //友盟统计
            HashMap<String, String> map = new HashMap<>();
            map.put("品牌", owner.activity.brandName);
            // The event carries the brand name under the key 品牌.
            MobclickAgent.onEvent(owner.activity.activity, "Select_Brand_Click", map);
            // brandId is passed explicitly, although it was just stored on the activity too.
            owner.activity.loadSeries(owner.activity.brandId);
        }
    }
}
