/*
 * Binds the tracking screen's views. The constructor looks up the carrier name and number text
 * views and the list by id, and routes back button clicks through a debouncing listener to the
 * target's onViewClicked, passing the clicked view. unbind clears the fields, detaches the
 * listener and forgets the target, and it throws if called a second time.
 */
package com.ly.mycode.birdslife.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class ExpressInfoActivity_ViewBinding<T extends ExpressInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131689640;

  @UiThread
  public ExpressInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.logisticsNameTv = Utils.findRequiredViewAsType(source, R.id.logisticsNameTv, "field 'logisticsNameTv'", TextView.class);
    target.logisticsIdTv = Utils.findRequiredViewAsType(source, R.id.logisticsIdTv, "field 'logisticsIdTv'", TextView.class);
    target.wlListv = Utils.findRequiredViewAsType(source, R.id.wlListv, "field 'wlListv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the view on lets onViewClicked switch on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logisticsNameTv = null;
    target.logisticsIdTv = null;
    target.wlListv = null;

    view2131689640.setOnClickListener(null);
    view2131689640 = null;

    this.target = null;
  }
}
