/*
 * Binds the message screen's tab strip and pager to the target's tabMessage and vpMessage fields
 * through the Finder, returning an unbinder built by createUnbinder.
 */
package com.dralarel.module.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dralarel.R;

public class ACT_Message$$ViewBinder<T extends ACT_Message> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MessageCenterUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the field in its message, when the view id is absent from the
    // layout.
    target.tabMessage = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_message_tab, "field 'tabMessage'"), R.id.id_message_tab, "field 'tabMessage'");
    target.vpMessage = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_message, "field 'vpMessage'"), R.id.vp_message, "field 'vpMessage'");
    return unbinder;
  }

  protected MessageCenterUnbinder<T> createUnbinder(T target) {
    return new MessageCenterUnbinder<T>(target);
  }
}
