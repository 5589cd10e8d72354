/*
 * Prepares the brand list of ACT_BrandList in two steps. doInBackground sets a character parser
 * and a pinyin comparator on the activity and calls buildLetters on its brands off the UI thread.
 * onPostExecute then runs on the UI thread. It builds ADA_BrandAll over the same brands, attaches
 * BrandItemClickListener, sets the adapter and dismisses the loading dialog.
 */
package com.dralarel.module.car;

import android.os.AsyncTask;

import com.dralarel.common.view.connect.CharacterParser;
import com.dralarel.common.view.connect.PinyinComparator;
import com.dralarel.module.car.adapter.ADA_BrandAll;

/**
 * 功能: 后台处理品牌数据，完成后设置品牌列表适配器
 */
class BrandSortTask extends AsyncTask<Integer, Integer, String>{

    final ACT_BrandList brandListActivity;

    BrandSortTask(final ACT_BrandList activity) {
        this.brandListActivity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        brandListActivity.characterParser = CharacterParser.getInstance();
        brandListActivity.pinyinComparator = new PinyinComparator();
        brandListActivity.buildLetters(brandListActivity.brands);

        // The returned text only reaches onPostExecute, which passes it to super and does not
        // otherwise read it.
        return "执行完毕";
    }

    @Override
    protected void onPostExecute(String result) {
        brandListActivity.brandAdapter = new ADA_BrandAll(brandListActivity.activity, brandListActivity.brands);
        // The listener is given this task and reaches the activity and adapter through
        // brandListActivity.
        brandListActivity.brandAdapter.setItemClickListener(new BrandItemClickListener(this));
        brandListActivity.recyclerView.setAdapter(brandListActivity.brandAdapter);
        brandListActivity.loadingDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
