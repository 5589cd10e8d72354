/*
 * Binds FRA_Message's list view and its empty-state layout to the target's fields;
 * findRequiredView throws if either id is missing from the layout.
 */
package com.dralarel.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dralarel.R;

public class FRA_Message$$ViewBinder<T extends FRA_Message> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MessageUnbinder<T> unbinder = createUnbinder(target);
    target.lvMessage = finder.castView(finder.findRequiredView(source, R.id.lv_message, "field 'lvMessage'"), R.id.lv_message, "field 'lvMessage'");
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_not_net_warning, "field 'llEmpty'"), R.id.ll_not_net_warning, "field 'llEmpty'");
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can supply its own unbinder.
   */
  protected MessageUnbinder<T> createUnbinder(T target) {
    return new MessageUnbinder<T>(target);
  }
}
