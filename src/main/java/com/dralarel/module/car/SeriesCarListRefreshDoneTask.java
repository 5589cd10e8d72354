/*
 * Ends ACT_SeriesCarList's pull-to-refresh indicator when run; loadFirstPage posts it 800 ms after
 * it opens the no-network screen.
 */
package com.dralarel.module.car;

class SeriesCarListRefreshDoneTask implements Runnable {
    final ACT_SeriesCarList host;

    SeriesCarListRefreshDoneTask(ACT_SeriesCarList list) {
        this.host = list;
    }

    @Override
    public void run() {
        this.host.listView.onRefreshComplete();
    }
}
