/*
 * Ends the pull-to-refresh animation on the series car list when run, so the call can be posted as
 * a Runnable.
 */
package com.dralarel.module.car;

/**
 *  功能: 车系车辆刷新结束后,更新列表显示
 */
class SeriesCarRefreshCompleteTask implements Runnable {

    final ACT_SeriesCarList seriesCarListActivity;

    SeriesCarRefreshCompleteTask(ACT_SeriesCarList activity) {
        this.seriesCarListActivity = activity;
    }

    @Override
    public void run() {
        seriesCarListActivity.listView.onRefreshComplete();
    }
}
