/*
 * Callback that receives a position plus the old and the new value after an update.
 */
package com.dralarel.common.callback;

public interface ValueUpdateListener<T> {
    void onValueUpdated(int position, T oldValue, T newValue);
}
