/*
 * Ends the pull-to-refresh indicator on owner's pullListView when this runnable runs.
 */
package com.dralarel.module.car;

class CarListRefreshRunnable implements Runnable {

    final ACT_CarList owner;

    CarListRefreshRunnable(ACT_CarList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pullListView.onRefreshComplete();
    }
}
