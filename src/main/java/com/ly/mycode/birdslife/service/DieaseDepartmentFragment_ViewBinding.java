/*
 * Implements ButterKnife's Unbinder for DieaseDepartmentFragment: the constructor assigns the two
 * lists and the refresh view from the inflated layout by id. unbind nulls those fields and forgets
 * the target, so it can be called once.
 */
package com.ly.mycode.birdslife.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class DieaseDepartmentFragment_ViewBinding<T extends DieaseDepartmentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DieaseDepartmentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // field name given is used in that message.
    target.menuListv = Utils.findRequiredViewAsType(source, R.id.menuListv, "field 'menuListv'", ListView.class);
    target.contentListv = Utils.findRequiredViewAsType(source, R.id.contentListv, "field 'contentListv'", ListView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuListv = null;
    target.contentListv = null;
    target.refreshView = null;

    this.target = null;
  }
}
