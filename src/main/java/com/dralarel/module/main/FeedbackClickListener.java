/*
 * Forwards a debounced click to FRA_Home_New.onViewClicked, so all handling lives in the
 * fragment's shared method.
 */
package com.dralarel.module.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedbackClickListener extends DebouncingOnClickListener {
    final FRA_Home_New$$ViewBinder binder;
    final FRA_Home_New fragment;

    FeedbackClickListener(FRA_Home_New$$ViewBinder binder, FRA_Home_New target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is passed on unchanged.
        this.fragment.onViewClicked(v);
    }
}
