/*
 * Connects RightsRoleActivity's bound fields and click handler to its views. The constructor looks
 * up refreshView and conListView by id and attaches a debouncing click listener on the add image
 * that calls onViewCilcked. unbind undoes this once, nulling the fields and removing the listener;
 * a second call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class RightsRoleActivity_ViewBinding<T extends RightsRoleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View view2131690053;

  @UiThread
  public RightsRoleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.addingImgv, "method 'onViewCilcked'");
    view2131690053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;

    view2131690053.setOnClickListener(null);
    view2131690053 = null;

    this.target = null;
  }
}
