/*
 * Opens ACT_PlaceOrder for a tapped recommended card, using the card id from the fragment held by
 * HomeCardCallback. Every tap is logged to analytics first.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.umeng.analytics.MobclickAgent;

class RecommendCardClickListener implements ValueChangeListener {

    /**
     * Callback whose fragment supplies the activity, the card list and startActivity.
     */
    final HomeCardCallback parent;

    RecommendCardClickListener(final HomeCardCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onValueChanged(int position, Object oldValue, Object newValue) {
        // The click is counted in analytics even when it is throttled as a fast click.
        MobclickAgent.onEvent(parent.fragment.activity,
                "Recommend_Car_Resource_Click");
        if (!ClickThrottle.isFastClick()) {
            Intent intent = new Intent();
            // position indexes recommendCardList, which is replaced on each card load.
            intent.putExtra("id",
                    parent.fragment.recommendCardList.get(position).getId());
            // The intent names ACT_PlaceOrder directly and carries the card id as its only extra.
            intent.setClass(parent.fragment.activity, ACT_PlaceOrder.class);
            parent.fragment.startActivity(intent);
        }
    }
}
