/*
 * Binds the fragment's list view and its pull-to-refresh container from the root view, and unbind
 * releases both references. A second unbind throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class AllCouponFragment_ViewBinding<T extends AllCouponFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name if either id is missing from the layout or names a view of
    // another class.
    target.conLv = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conLv'", SwipeMenuListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conLv = null;
    target.customView = null;

    this.target = null;
  }
}
