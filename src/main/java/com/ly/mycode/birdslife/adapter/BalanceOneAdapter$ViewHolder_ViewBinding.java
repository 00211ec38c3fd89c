/*
 * Connects a BalanceOneAdapter.ViewHolder to the seven TextViews of one list row, and later
 * disconnects them. ButterKnife.bind in the holder's constructor creates this binding. Its
 * constructor looks up each view by id in the row and stores it in the matching holder field.
 * unbind nulls those fields and drops the holder, so it can succeed only once.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class BalanceOneAdapter$ViewHolder_ViewBinding<T extends BalanceOneAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BalanceOneAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row has no view with that id, or if
    // the view is not a TextView.
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.payTypeTv, "field 'payTypeTv'", TextView.class);
    target.daiKuanTv = Utils.findRequiredViewAsType(source, R.id.daiKuanTv, "field 'daiKuanTv'", TextView.class);
    target.yongJinTv = Utils.findRequiredViewAsType(source, R.id.yongJinTv, "field 'yongJinTv'", TextView.class);
    target.xykMoneyTv = Utils.findRequiredViewAsType(source, R.id.xykMoneyTv, "field 'xykMoneyTv'", TextView.class);
    target.ptGaveTv = Utils.findRequiredViewAsType(source, R.id.ptGaveTv, "field 'ptGaveTv'", TextView.class);
    target.yjGoodMoneyTv = Utils.findRequiredViewAsType(source, R.id.yjGoodMoneyTv, "field 'yjGoodMoneyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderNoTv = null;
    target.payTypeTv = null;
    target.daiKuanTv = null;
    target.yongJinTv = null;
    target.xykMoneyTv = null;
    target.ptGaveTv = null;
    target.yjGoodMoneyTv = null;

    this.target = null;
  }
}
