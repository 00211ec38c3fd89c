/*
 * Binds the seven views of an order-confirmation goods row to the fields of an
 * OrderSureItemAdapter.ViewHolder, and releases them again. The constructor resolves each id
 * inside the row and stores the view on the holder. unbind nulls every field and then the target,
 * so a second unbind throws instead of clearing twice.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class OrderSureItemAdapter$ViewHolder_ViewBinding<T extends OrderSureItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderSureItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, and the quoted field name
    // appears in the message.
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.goodNameTv = Utils.findRequiredViewAsType(source, R.id.goodNameTv, "field 'goodNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.buyNumsTv = Utils.findRequiredViewAsType(source, R.id.buyNumsTv, "field 'buyNumsTv'", TextView.class);
    target.otherLayout = Utils.findRequiredViewAsType(source, R.id.otherLayout, "field 'otherLayout'", LinearLayout.class);
    target.guiGeTv = Utils.findRequiredViewAsType(source, R.id.guiGeTv, "field 'guiGeTv'", TextView.class);
    target.ydDateTv = Utils.findRequiredViewAsType(source, R.id.ydDateTv, "field 'ydDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smallImgv = null;
    target.goodNameTv = null;
    target.priceTv = null;
    target.buyNumsTv = null;
    target.otherLayout = null;
    target.guiGeTv = null;
    target.ydDateTv = null;

    this.target = null;
  }
}
