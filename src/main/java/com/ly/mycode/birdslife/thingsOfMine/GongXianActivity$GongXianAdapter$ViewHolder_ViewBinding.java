/*
 * Assigns the five row views of GongXianActivity's list item, four TextViews and a divider view,
 * on a ViewHolder from an inflated row, and sets them to null on unbind. Once unbound, a binding
 * cannot be unbound again.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class GongXianActivity$GongXianAdapter$ViewHolder_ViewBinding<T extends GongXianActivity.GongXianAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GongXianActivity$GongXianAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.xingWeiTv = Utils.findRequiredViewAsType(source, R.id.xingWeiTv, "field 'xingWeiTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    target.gxTv = Utils.findRequiredViewAsType(source, R.id.gxTv, "field 'gxTv'", TextView.class);
    // topLinev is declared as a plain View, so findRequiredView needs no type cast.
    target.topLinev = Utils.findRequiredView(source, R.id.topLinev, "field 'topLinev'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so repeating the call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.xingWeiTv = null;
    target.moneyTv = null;
    target.gxTv = null;
    target.topLinev = null;

    this.target = null;
  }
}
