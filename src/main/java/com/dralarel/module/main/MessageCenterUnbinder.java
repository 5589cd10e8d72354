/*
 * ButterKnife Unbinder for ACT_Message: unbind clears tabMessage and vpMessage through
 * releaseViews, then drops the target.
 */
package com.dralarel.module.main;

import butterknife.Unbinder;

public class MessageCenterUnbinder<T extends ACT_Message> implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as released.
     */
    private T target;


    protected MessageCenterUnbinder(T target) {
        this.target = target;
    }

    @Override
    public final void unbind() {
        // A second unbind throws instead of doing nothing.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        // Views are released before target is cleared, since releaseViews needs it.
        releaseViews(target);
        this.target = null;
    }

    /**
     * This method is protected so subclasses can clear further views.
     */
    protected void releaseViews(T target) {
        target.tabMessage = null;
        target.vpMessage = null;
    }
}
