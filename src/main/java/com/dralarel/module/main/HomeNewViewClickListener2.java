package com.dralarel.module.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HomeNewViewClickListener2 extends DebouncingOnClickListener {
    final FRA_Home_New$$ViewBinder binder;
    final FRA_Home_New fragment;

    HomeNewViewClickListener2(FRA_Home_New$$ViewBinder finder, FRA_Home_New target) {
        this.binder = finder;
        this.fragment = target;
    }

    @Override
    public void doClick(View p0) {
        this.fragment.onViewClicked(p0);
    }
}
