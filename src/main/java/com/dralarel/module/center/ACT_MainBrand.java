/*
 * Brand picker: it loads the brand list and returns the chosen names and ids to its caller through
 * the "data" and "id" extras. initData sets up the list and calls requestBrands. That method
 * queues marker 1 and either opens ACT_NotNet with request code 9999 or sends request type 18 with
 * a MainBrandCallback. On confirm, the inherited BrandAdapter reports the selection, and the
 * sentinels "-1" and "-2" block the return with a toast. The no-limit row returns "不限品牌" with id
 * "-1" at once. A RESULT_OK for request code 10000 is passed straight up to this screen's caller.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.view.connect.WaveSideBarView;
import com.dralarel.model.Brand;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.adapter.BrandAdapter;

import java.util.ArrayList;

public class ACT_MainBrand extends ACT implements View.OnClickListener {

    RecyclerView rvBrandList;
    private Button btnBack;
    Button btnConfirm;
    WaveSideBarView sideBar;
    LinearLayout llEmpty;
    private LinearLayout llNoLimit;
    FrameLayout flBrandList;

    BrandAdapter brandAdapter;
    ArrayList<Brand> brands;
    /**
     * Comma-joined side-bar letters built by buildLetterIndex; it is a field, not a local, so it
     * keeps whatever it held before each call.
     */
    private String letters;

    /**
     * Walks brands in order and appends an acronym only when it differs from the previous brand's.
     * Runs of the same letter collapse, so acronyms A, A, B, B, C give "A,B,C", while A, B, A
     * gives "A,B,A". The letters go to the side bar and a BrandInvalidateTask starts. The returned
     * list is the new brandList, which nothing in this loop adds to.
     */
    ArrayList<Brand> buildLetterIndex(ArrayList<Brand> brands) {

        ArrayList<Brand> brandList = new ArrayList<Brand>();
        String temp = null;
        for (int i = 0; i < brands.size(); i++) {
            if (TextUtils.equals(temp, brands.get(i).getAcronym())) {
                // do nothing
            } else {
                temp = brands.get(i).getAcronym();
                if (TextUtils.isEmpty(letters)) {
                    letters = brands.get(i).getAcronym();
                } else {
                    letters = letters + "," + brands.get(i).getAcronym();
                }
            }
        }
        sideBar.setLetters(letters.split(","));
        new BrandInvalidateTask(ACT_MainBrand.this).execute();
        return brandList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_brand_select;
    }

    /*
    * init
    * */
    @Override
    protected void initView() {
        super.initView();
        rvBrandList = (RecyclerView) activity.findViewById(R.id.rv_brand_list);
        btnBack = (Button) activity.findViewById(R.id.btn_back);
        btnConfirm = (Button) activity.findViewById(R.id.btn_submit);
        sideBar = (WaveSideBarView) activity.findViewById(R.id.side_view);
        llEmpty = (LinearLayout) activity.findViewById(R.id.ll_root);
        llNoLimit = (LinearLayout) activity.findViewById(R.id.ll_no_limit);
        flBrandList = (FrameLayout) activity.findViewById(R.id.fl_empty);
        // The confirm button starts invisible.
        btnConfirm.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llNoLimit.setOnClickListener(this);
        rvBrandList.setLayoutManager(new LinearLayoutManager(activity));

        requestBrands();
    }

    /*
    * Activity Result
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    // Only marker 1 (the brand request) is acted on; any other value at the head
                    // is left queued.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            requestBrands();
                        }
                    }
                }
                // 10000 is answered with RESULT_OK and no data, then this screen closes, so the
                // result travels up to its own caller.
                if (requestCode == 10000) {
                    setResult(Activity.RESULT_OK);
                    AppManager.getInstance().finishTopActivity();
                }
                break;
            default:
                break;
        }
    }

    /*
    * on Click
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                btnBack.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.btn_submit:
                btnConfirm.setClickable(false);
                Intent intent = new Intent();
                // The adapter returns "-1" when nothing is selected and "-2" when too many are
                // selected; the toast for "-2" states a limit of five. Any other string is taken
                // as the selected names.
                String name = brandAdapter.getSelectedNames();
                if (TextUtils.equals(name, "-1")) {
                    DialogHelper.showToast(activity, "至少选择一个品牌");
                    btnConfirm.setClickable(true);
                } else if (TextUtils.equals(name, "-2")) {
                    DialogHelper.showToast(activity, "至多可选择5个品牌");
                    btnConfirm.setClickable(true);
                } else {
                    intent.putExtra("data", name);
                    // The ids come from the adapter in a separate call from the names, so both
                    // must reflect the same selection when confirm is tapped.
                    intent.putExtra("id", brandAdapter.getSelectedIds());
                    setResult(Activity.RESULT_OK, intent);
                    AppManager.getInstance().finishTopActivity();
                }
                break;
            case R.id.ll_no_limit:
                btnConfirm.setClickable(false);
                Intent noLimitIntent = new Intent();
                noLimitIntent.putExtra("data", "不限品牌");
                // "-1" as the id tells the caller that no brand filter applies, paired with the
                // display text in "data".
                noLimitIntent.putExtra("id", "-1");
                setResult(Activity.RESULT_OK, noLimitIntent);
                AppManager.getInstance().finishTopActivity();
                break;
            default:
                break;
        }
    }

    /*
    * net request
    * */

    private void requestBrands() {

        // Queued before the network check so that a RESULT_OK from ACT_NotNet finds the marker and
        // reruns this request.
        pendingRequests.enqueue(1);

        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();
            MainBrandCallback callback = new MainBrandCallback(ACT_MainBrand.this);
            // Unlike the detail screens, this request sends only the token and a type, with no id
            // or text parameter.
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 18, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, so AppManager receives this instance even when the screen
        // closes some way other than the back button or a returned result.
        AppManager.getInstance().finishActivity(this);
    }
}
