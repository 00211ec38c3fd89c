/*
 * Binds the disease main screen's views onto its target: the constructor looks up the tab layout,
 * pager and search box by id, then wires the back button to the target's onViewClicked through a
 * debouncing listener and keeps that button in a field. unbind undoes each step. It may run only
 * once, since a second call finds target already null and throws.
 */
package com.ly.mycode.birdslife.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class DieaseMainActiviy_ViewBinding<T extends DieaseMainActiviy> implements Unbinder {
  protected T target;

  /**
   * Holds the back button only so unbind can detach the click listener set on it.
   */
  private View view2131689620;

  @UiThread
  public DieaseMainActiviy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTabLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'headTabLayout'", TabLayout.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'contentPager'", ViewPager.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131689620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTabLayout = null;
    target.contentPager = null;
    target.tvSearch = null;

    // The anonymous listener captures target, so removing it drops that reference along with the
    // field ones.
    view2131689620.setOnClickListener(null);
    view2131689620 = null;

    this.target = null;
  }
}
