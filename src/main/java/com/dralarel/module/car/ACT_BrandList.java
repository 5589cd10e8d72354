/*
 * Lists all brands in a RecyclerView, with a letter side bar for jumping by initial. loadBrands
 * pushes marker 1 onto pendingRequests. When offline it opens ACT_NotNet for result 9999; when
 * online it shows the loading dialog and sends request 7 with BrandListCallback. onActivityResult
 * replays loadBrands after the offline screen returns OK, and buildLetters turns the brands'
 * acronyms into the side bar's letters.
 */
package com.dralarel.module.car;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.view.connect.CharacterParser;
import com.dralarel.common.view.connect.PinyinComparator;
import com.dralarel.common.view.connect.WaveSideBarView;
import com.dralarel.model.Brand;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.car.adapter.ADA_BrandAll;

import java.util.ArrayList;

/**
 * 车管，品牌列表
 */
public class ACT_BrandList extends ACT implements View.OnClickListener {

    RecyclerView recyclerView;
    private Button backButton;

    WaveSideBarView sideBar;
    LinearLayout emptyLayout;

    CharacterParser characterParser;
    ArrayList<Brand> brands;
    ADA_BrandAll brandAdapter;
    PinyinComparator pinyinComparator;
    /**
     * Holds the side bar letters joined by commas. The value is kept across buildLetters calls, so
     * a later call appends to the letters already held.
     */
    private String letters;

    @Override
    protected int getLayoutId() {
        return R.layout.act_brand_list;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) activity.findViewById(R.id.rl_brand);
        backButton = (Button) activity.findViewById(R.id.btn_back);
        sideBar = (WaveSideBarView) activity.findViewById(R.id.sb_brand_index);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.lnl_empty);
    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        sideBar.setOnTouchLetterChangeListener(new BrandLetterChangeListener(this));

        loadBrands();
    }

    private void loadBrands() {
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            // The dialog is shown only on the online path, so nothing is left spinning behind the
            // offline screen.
            loadingDialog.show();
            BrandListCallback callback = new BrandListCallback(this);
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 7, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 9999) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            loadBrands();
                        }
                    }
                }
                // Request 10000 returning OK is passed up: RESULT_OK goes to this screen's caller
                // and the screen closes.
                if (requestCode == 10000) {
                    setResult(RESULT_OK);
                    AppManager.getInstance().finishTopActivity();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Builds the side bar letters by walking the brands in order and adding an acronym only when
     * it differs from the previous one, so the list is expected to be grouped by acronym. Example:
     * acronyms A, A, B, C, C give letters "A,B,C", and the side bar gets [A, B, C]. An order of A,
     * B, A would give "A,B,A".
     */
    ArrayList<Brand> buildLetters(ArrayList<Brand> brands) {
        ArrayList<Brand> newBrands = new ArrayList<>();
        String key = null;
        for (int i = 0; i < brands.size(); i++) {
            if (!TextUtils.equals(key, brands.get(i).getAcronym())) {
                key = brands.get(i).getAcronym();
                // The first letter goes in without a leading comma; TextUtils.isEmpty treats a
                // null letters field as empty.
                if (TextUtils.isEmpty(letters))
                    letters = brands.get(i).getAcronym();
                else
                    letters += (","+brands.get(i).getAcronym());
            }
        }
        sideBar.setLetters(letters.split(","));
        new BrandListInvalidateTask(this).execute();

        return newBrands;
    }

}
