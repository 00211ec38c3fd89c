/*
 * Binds the cart row holder's fields to views inside a row layout: the constructor looks each view
 * up by id and assigns it to the holder, and unbind later clears the same fields. unbind may run
 * only once per binding, because it clears target and then rejects any further call.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class CartItemAdapter$ViewHolder_ViewBinding<T extends CartItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CartItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if its id is absent from source, so
    // the row layout must contain all nine ids.
    target.checkImgv = Utils.findRequiredViewAsType(source, R.id.checkImgv, "field 'checkImgv'", ImageView.class);
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.goodNameTv = Utils.findRequiredViewAsType(source, R.id.goodNameTv, "field 'goodNameTv'", TextView.class);
    target.goodAttrsTv = Utils.findRequiredViewAsType(source, R.id.goodAttrsTv, "field 'goodAttrsTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.buyNumsTv = Utils.findRequiredViewAsType(source, R.id.buyNumsTv, "field 'buyNumsTv'", TextView.class);
    target.numLeftImgv = Utils.findRequiredViewAsType(source, R.id.numLeftImgv, "field 'numLeftImgv'", ImageView.class);
    target.numRightImgv = Utils.findRequiredViewAsType(source, R.id.numRightImgv, "field 'numRightImgv'", ImageView.class);
    // jgLine is used only as a plain View, so no type cast is applied.
    target.jgLine = Utils.findRequiredView(source, R.id.jgLine, "field 'jgLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the row's views.
    target.checkImgv = null;
    target.smallImgv = null;
    target.goodNameTv = null;
    target.goodAttrsTv = null;
    target.priceTv = null;
    target.buyNumsTv = null;
    target.numLeftImgv = null;
    target.numRightImgv = null;
    target.jgLine = null;

    this.target = null;
  }
}
