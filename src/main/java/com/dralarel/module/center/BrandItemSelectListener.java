/*
 * Toggles the brand at the reported position in the brand adapter and then unlocks the adapter's
 * clicks; the old and new values are ignored.
 */
package com.dralarel.module.center;

import com.dralarel.common.callback.ValueChangeListener;

class BrandItemSelectListener implements ValueChangeListener {
    final BrandAdapterTask task;

    BrandItemSelectListener(BrandAdapterTask task) {
        this.task = task;
    }

    @Override
    public void onValueChanged(int position, Object oldValue, Object newValue) {
        task.activity.brandAdapter.toggleBrand(task.activity.brands.get(position));
        task.activity.brandAdapter.setClickLocked(false);
    }
}
