/*
 * Binds the six views of JieSuanGoodsFragment's layout into the fragment's fields, and clears them
 * again. The constructor looks up each view by id in the root view and casts it to its declared
 * type, failing if any is missing. unbind sets all six fields and the stored target to null, and a
 * second call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class JieSuanGoodsFragment_ViewBinding<T extends JieSuanGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public JieSuanGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsListv = Utils.findRequiredViewAsType(source, R.id.goodsListv, "field 'goodsListv'", NOScollListView.class);
    target.buyerMsgTv = Utils.findRequiredViewAsType(source, R.id.buyerMsgTv, "field 'buyerMsgTv'", TextView.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.totalMoneyTv, "field 'totalMoneyTv'", TextView.class);
    target.sendMoneyTv = Utils.findRequiredViewAsType(source, R.id.sendMoneyTv, "field 'sendMoneyTv'", TextView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'", TextView.class);
    target.heJiTv = Utils.findRequiredViewAsType(source, R.id.heJiTv, "field 'heJiTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means the bindings were already released, so unbind can succeed only once
    // per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsListv = null;
    target.buyerMsgTv = null;
    target.totalMoneyTv = null;
    target.sendMoneyTv = null;
    target.couponTv = null;
    target.heJiTv = null;

    this.target = null;
  }
}
