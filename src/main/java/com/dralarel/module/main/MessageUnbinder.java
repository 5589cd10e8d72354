/*
 * ButterKnife unbinder for FRA_Message: unbind nulls the bound list view and empty view through
 * clearViews, then drops the target, so a second unbind throws IllegalStateException. Subclasses
 * can override clearViews to clear more views.
 */
package com.dralarel.module.main;

import butterknife.Unbinder;

public class MessageUnbinder<T extends FRA_Message> implements Unbinder {
	private T target;

	protected MessageUnbinder(T target) {
		this.target = target;
	}

	@Override
	public final void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.clearViews(target);
		this.target = null;
	}

	protected void clearViews(T target) {
		target.lvMessage = null;
		target.llEmpty = null;
	}
}
