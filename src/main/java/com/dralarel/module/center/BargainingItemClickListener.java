/*
 * Opens ACT_BargainingDetail for a tapped row of ACT_MyBargaining, passing the bargaining's id as
 * the "id" extra with request code 10000, after logging a Umeng event. Taps that ClickThrottle
 * reports as too fast are dropped.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralarel.common.util.ClickThrottle;
import com.umeng.analytics.MobclickAgent;

class BargainingItemClickListener implements AdapterView.OnItemClickListener {
    final ACT_MyBargaining activity;

    BargainingItemClickListener(ACT_MyBargaining activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        MobclickAgent.onEvent(activity.activity, "Enter_Bargain_Detail_Click");
        Intent intent = new Intent();
        // Position n maps to bargainings element n − 1, so position 1 opens the first item.
        intent.putExtra("id", activity.bargainings.get(position - 1).getId());
        intent.setClass(activity.activity, ACT_BargainingDetail.class);
        activity.startActivityForResult(intent, 10000);
    }
}
