/*
 * Binds a StaffFragment's refresh view, swipe list and total-count label from the fragment's root
 * view into its fields, and clears them again on unbind. The fragment's initView depends on these
 * fields being set first. A second unbind throws, because target is already null by then.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class StaffFragment_ViewBinding<T extends StaffFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StaffFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", SwipeMenuListView.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.totalNumTv, "field 'totalNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;
    target.totalNumTv = null;

    this.target = null;
  }
}
