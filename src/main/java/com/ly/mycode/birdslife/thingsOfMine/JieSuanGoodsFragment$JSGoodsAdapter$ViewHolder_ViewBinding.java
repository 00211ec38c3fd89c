/*
 * Binds the four TextViews of one goods list row into a
 * JieSuanGoodsFragment.JSGoodsAdapter.ViewHolder, and clears them again later. The constructor
 * looks up each view by id in the row view and casts it to TextView, failing if any is missing.
 * unbind nulls the same four fields and then the stored target, so a second call throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class JieSuanGoodsFragment$JSGoodsAdapter$ViewHolder_ViewBinding<T extends JieSuanGoodsFragment.JSGoodsAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind. It is null afterwards, which is how unbind detects a
   * repeated call.
   */
  protected T target;

  @UiThread
  public JieSuanGoodsFragment$JSGoodsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    target.numbersTv = Utils.findRequiredViewAsType(source, R.id.numbersTv, "field 'numbersTv'", TextView.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.totalMoneyTv, "field 'totalMoneyTv'", TextView.class);
    target.yunFeiTv = Utils.findRequiredViewAsType(source, R.id.yunFeiTv, "field 'yunFeiTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsNameTv = null;
    target.numbersTv = null;
    target.totalMoneyTv = null;
    target.yunFeiTv = null;

    this.target = null;
  }
}
