/*
 * Screen that lists VIN entries passed in as a JSON array string under the "date" intent extra.
 * initView gives the RecyclerView a vertical LinearLayoutManager. initData then parses the string
 * and binds an ADA_Vin adapter, or hides the list and shows the empty layout when the string or
 * array is empty. The back button finishes the top activity without logging an event.
 */
package com.dralarel.module.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.order.adapter.ADA_Vin;

public class ACT_VIN extends ACT implements View.OnClickListener {

    private Button btnBack;
    private RecyclerView rvVin;
    private LinearLayout layoutEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vin;
    }

    @Override
    protected void initView() {
        super.initView();
        btnBack = (Button) activity.findViewById(R.id.button_back);
        rvVin = (RecyclerView) activity.findViewById(R.id.rv_vin);
        layoutEmpty = (LinearLayout) activity.findViewById(R.id.layout_load_error);
        rvVin.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData() {
        super.initData();
        btnBack.setOnClickListener(this);
        // Without extras nothing is bound and neither the list nor the empty layout changes.
        if (getIntent() != null && getIntent().getExtras()!=null) {
            String vins = getIntent().getExtras().getString("date");
            if (!TextUtils.isEmpty(vins)) {
                JSONArray jsonArray = JSON.parseArray(vins);
                // A null or zero-length array shows the empty layout, as an empty string does.
                if (jsonArray != null && jsonArray.size() != 0) {
                    ADA_Vin adapter = new ADA_Vin(activity, jsonArray);
                    rvVin.setAdapter(adapter);
                }else{
                    rvVin.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }else{
                rvVin.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_back:
                // Disabled before finishing so repeated taps cannot finish further activities.
                btnBack.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and hands this instance to AppManager.finishActivity.
        AppManager.getInstance().finishActivity(this);
    }
}
