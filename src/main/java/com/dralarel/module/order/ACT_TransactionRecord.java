/*
 * Screen that lists recent transaction records passed in as a JSON array string under the "date"
 * intent extra. initView gives the RecyclerView a vertical LinearLayoutManager. initData then
 * parses the string and binds an ADA_Transaction adapter, or hides the list and shows the empty
 * layout when the string or array is empty. The back button logs an analytics event and finishes
 * the top activity.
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
import com.dralarel.module.order.adapter.ADA_Transaction;
import com.umeng.analytics.MobclickAgent;

/**
 * 近期成交记录
 */
public class ACT_TransactionRecord extends ACT implements View.OnClickListener {

    private Button btnBack;
    private RecyclerView rvTransactions;
    private LinearLayout layoutEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.act_transaction_record;
    }

    @Override
    protected void initView() {
        super.initView();
        btnBack = (Button) activity.findViewById(R.id.button_back);
        rvTransactions = (RecyclerView) activity.findViewById(R.id.rv_transactions);
        rvTransactions.setLayoutManager(new LinearLayoutManager(activity));
        layoutEmpty = (LinearLayout) activity.findViewById(R.id.layout_load_error);
    }

    @Override
    protected void initData() {
        super.initData();
        btnBack.setOnClickListener(this);
        // Without extras nothing is bound and neither the list nor the empty layout changes.
        if (getIntent() != null && getIntent().getExtras()!=null) {
            String records = getIntent().getExtras().getString("date");
            if (!TextUtils.isEmpty(records)) {
                // fastjson parses the string into rows that the adapter reads.
                JSONArray jsonArray = JSON.parseArray(records);
                // A null or zero-length array falls back to the empty layout, just as a missing
                // string does.
                if (jsonArray != null && jsonArray.size() != 0) {
                    ADA_Transaction adapter = new ADA_Transaction(activity, jsonArray);
                    rvTransactions.setAdapter(adapter);
                }else{
                    rvTransactions.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }else{
                rvTransactions.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_back:
                MobclickAgent.onEvent(activity, "Transaction_Records_Go_Back_Click");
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
