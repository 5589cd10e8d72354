/*
 * Callback that receives a position plus the value before and after it changed.
 */
package com.dralarel.common.callback;

public interface ValueChangeListener<T> {
    void onValueChanged(int position, T oldValue, T newValue);
}
