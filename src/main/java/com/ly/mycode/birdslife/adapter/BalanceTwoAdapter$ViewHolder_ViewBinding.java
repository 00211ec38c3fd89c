/*
 * Connects a BalanceTwoAdapter.ViewHolder to the eight TextViews of one refund row, and later
 * disconnects them. ButterKnife.bind in the holder's constructor creates this binding. Its
 * constructor finds each view by id in the row and assigns it to the holder field of the same
 * name. unbind nulls every field and forgets the holder, so a second call throws.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class BalanceTwoAdapter$ViewHolder_ViewBinding<T extends BalanceTwoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BalanceTwoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws an exception naming the field if the row lacks that id, or if the view found
    // there is not a TextView.
    target.tuiDanNoTv = Utils.findRequiredViewAsType(source, R.id.tuiDanNoTv, "field 'tuiDanNoTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.payTypeTv, "field 'payTypeTv'", TextView.class);
    target.tuiKuanNumTv = Utils.findRequiredViewAsType(source, R.id.tuiKuanNumTv, "field 'tuiKuanNumTv'", TextView.class);
    target.yongJinTv = Utils.findRequiredViewAsType(source, R.id.yongJinTv, "field 'yongJinTv'", TextView.class);
    target.ptGaveTv = Utils.findRequiredViewAsType(source, R.id.ptGaveTv, "field 'ptGaveTv'", TextView.class);
    target.xykMoneyTv = Utils.findRequiredViewAsType(source, R.id.xykMoneyTv, "field 'xykMoneyTv'", TextView.class);
    target.handleTimeTv = Utils.findRequiredViewAsType(source, R.id.handleTimeTv, "field 'handleTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tuiDanNoTv = null;
    target.orderNoTv = null;
    target.payTypeTv = null;
    target.tuiKuanNumTv = null;
    target.yongJinTv = null;
    target.ptGaveTv = null;
    target.xykMoneyTv = null;
    target.handleTimeTv = null;

    // Clearing target last is what makes the null check above reject repeat calls.
    this.target = null;
  }
}
