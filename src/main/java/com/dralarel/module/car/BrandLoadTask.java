/*
 * Loads the brand list for ACT_BrandList_New in two phases. In the background it creates the
 * pinyin parser and comparator on the activity and runs buildLetters over its brands. Afterwards,
 * on the UI thread, it binds an ADA_BrandAll to the recycler view, attaches the item-click and
 * sidebar letter listeners, shows the drawer list and dismisses the loading dialog. Both phases
 * read and write the shared activity's fields, so the adapter only sees brands after buildLetters
 * has run.
 */
package com.dralarel.module.car;

import android.os.AsyncTask;
import android.view.View;

import com.dralarel.common.view.connect.CharacterParser;
import com.dralarel.common.view.connect.PinyinComparator;
import com.dralarel.module.car.adapter.ADA_BrandAll;

/**
 * 品牌数据加载异步任务
 */
class BrandLoadTask extends AsyncTask<Integer, Integer, String> {

    final ACT_BrandList_New activity;

    BrandLoadTask(ACT_BrandList_New activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        activity.characterParser = CharacterParser.getInstance();
        activity.pinyinComparator = new PinyinComparator();
        activity.buildLetters(activity.brands);
        return "执行完毕";
    }

    @Override
    protected void onPostExecute(String result) {
        activity.brandAdapter = new ADA_BrandAll(activity.activity, activity.brands);
        activity.brandAdapter.setItemClickListener(new BrandListNewItemClickListener(this));
        activity.recyclerView.setAdapter(activity.brandAdapter);
        activity.drawer_brand_list.setVisibility(View.VISIBLE);
        activity.sideBar.setOnTouchLetterChangeListener(new BrandListNewLetterChangeListener(this));
        activity.loadingDialog.dismiss();
        super.onPostExecute(result);
    }
}
