/*
 * Pull listener for ACT_BrandCarList. Pulling down calls refreshCars. Pulling up calls
 * loadMoreCars only while totalCount exceeds the number of cars in carList; otherwise nothing
 * happens.
 */
package com.dralarel.module.car;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BrandCarListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ACT_BrandCarList host;

    BrandCarListRefreshListener(ACT_BrandCarList list) {
        this.host = list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.host.refreshCars();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(this.host.totalCount > this.host.carList.size()) {
            this.host.loadMoreCars();
        }

    }
}
