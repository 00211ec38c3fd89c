/*
 * Copies the list and the pull-to-refresh container from the fragment's root view into conLv and
 * customView, and nulls both on unbind. The ButterKnife.bind call in the fragment's onCreateView
 * reaches this class by its name.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class AllGetCouponCentreFragment_ViewBinding<T extends AllGetCouponCentreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllGetCouponCentreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.conLv = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conLv'", ListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conLv = null;
    target.customView = null;

    this.target = null;
  }
}
