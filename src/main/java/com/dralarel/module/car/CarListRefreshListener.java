package com.dralarel.module.car;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ACT_CarList owner;

    CarListRefreshListener(ACT_CarList owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.refreshCars();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull up loads more only while totalCount is greater than the number of cars already
        // loaded. Otherwise it does nothing.
        if (owner.totalCount > owner.carList.size()) {
            owner.loadMoreCars();
        }
    }
}
