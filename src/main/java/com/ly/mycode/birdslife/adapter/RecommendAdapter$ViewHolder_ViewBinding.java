/*
 * Binds the view fields of RecommendAdapter.ViewHolder from one inflated row and later releases
 * them. The constructor looks up each field by its view id and type. unbind sets every field back
 * to null and drops the holder, so a binding can be cleared only once.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class RecommendAdapter$ViewHolder_ViewBinding<T extends RecommendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, so the row
    // layout must contain all seven views.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.orderLayout, "field 'orderLayout'", LinearLayout.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.orderTv, "field 'orderTv'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.GongXianLayout = Utils.findRequiredViewAsType(source, R.id.GongXianLayout, "field 'GongXianLayout'", LinearLayout.class);
    // gxTv is bound to the view whose id is gxMoneyTv.
    target.gxTv = Utils.findRequiredViewAsType(source, R.id.gxMoneyTv, "field 'gxTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.timeTv = null;
    target.orderLayout = null;
    target.orderTv = null;
    target.chatLayout = null;
    target.GongXianLayout = null;
    target.gxTv = null;

    this.target = null;
  }
}
