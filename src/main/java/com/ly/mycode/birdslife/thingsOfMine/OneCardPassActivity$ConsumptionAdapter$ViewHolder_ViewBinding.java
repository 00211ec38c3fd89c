/*
 * Fills the three TextViews of a ConsumptionAdapter.ViewHolder from one inflated list row and
 * clears them in unbind. Each lookup fails if the row layout lacks the id or the view is not a
 * TextView. A second unbind throws IllegalStateException, because target is already null by then.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class OneCardPassActivity$ConsumptionAdapter$ViewHolder_ViewBinding<T extends OneCardPassActivity.ConsumptionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OneCardPassActivity$ConsumptionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shopNameTv, "field 'shopNameTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.shopNameTv = null;
    target.moneyTv = null;

    // Setting target to null is what makes a repeated unbind throw.
    this.target = null;
  }
}
