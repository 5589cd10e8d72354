/*
 * Ends the pull-to-refresh indicator of ACT_CarList's list when run, so it can be posted to run
 * after a delay.
 */
package com.dralarel.module.car;

class CarListRefreshDoneTask implements Runnable {
    final ACT_CarList host;

    CarListRefreshDoneTask(ACT_CarList list) {
        this.host = list;
    }

    @Override
    public void run() {

        this.host.pullListView.onRefreshComplete();
    }
}
