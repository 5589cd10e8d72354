package com.dralarel.module.center;

import android.os.AsyncTask;
import android.view.View;

import com.dralarel.module.center.adapter.BrandAdapter;

/**
 * Runs buildLetterIndex off the UI thread, then builds the adapter and wires the views on the UI
 * thread.
 */
class BrandAdapterTask extends AsyncTask<Integer, Integer, String> {
    final ACT_MainBrand activity;

    BrandAdapterTask(ACT_MainBrand activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        activity.buildLetterIndex(activity.brands);
        return "执行完毕";
    }

    @Override
    protected void onPostExecute(String result) {
        // The adapter and both listeners read activity.brands, which must be the same list that
        // buildLetterIndex prepared.
        activity.brandAdapter = new BrandAdapter(activity.activity, activity.brands);
        activity.brandAdapter.setClickListener(new BrandItemSelectListener(this));
        activity.rvBrandList.setAdapter(activity.brandAdapter);
        activity.flBrandList.setVisibility(View.VISIBLE);
        activity.sideBar.setOnTouchLetterChangeListener(new BrandLetterChangeListener(this));
        activity.btnConfirm.setVisibility(View.VISIBLE);
        // The dialog is dismissed here, not in the callback, so it covers the background
        // preparation.
        activity.loadingDialog.dismiss();
        super.onPostExecute(result);
    }
}
