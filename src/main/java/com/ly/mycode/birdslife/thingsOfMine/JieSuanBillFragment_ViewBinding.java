/*
 * Connects the nine annotated text fields of JieSuanBillFragment to views inside the fragment's
 * root. The constructor looks up each one by id with a type check and stores it on the target.
 * unbind clears them all and drops the target.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class JieSuanBillFragment_ViewBinding<T extends JieSuanBillFragment> implements Unbinder {
  protected T target;

  @UiThread
  public JieSuanBillFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if its id is absent from source or holds a
    // view that is not a TextView.
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.orderStateTv = Utils.findRequiredViewAsType(source, R.id.orderStateTv, "field 'orderStateTv'", TextView.class);
    target.reseveManTv = Utils.findRequiredViewAsType(source, R.id.reseveManTv, "field 'reseveManTv'", TextView.class);
    target.VIPIdTv = Utils.findRequiredViewAsType(source, R.id.VIPIdTv, "field 'VIPIdTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.orderTimeTv, "field 'orderTimeTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.payTypeTv, "field 'payTypeTv'", TextView.class);
    target.payNoTv = Utils.findRequiredViewAsType(source, R.id.payNoTv, "field 'payNoTv'", TextView.class);
    target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.payTimeTv, "field 'payTimeTv'", TextView.class);
    target.shoperBeiZhuTv = Utils.findRequiredViewAsType(source, R.id.shoperBeiZhuTv, "field 'shoperBeiZhuTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderNoTv = null;
    target.orderStateTv = null;
    target.reseveManTv = null;
    target.VIPIdTv = null;
    target.orderTimeTv = null;
    target.payTypeTv = null;
    target.payNoTv = null;
    target.payTimeTv = null;
    target.shoperBeiZhuTv = null;

    this.target = null;
  }
}
