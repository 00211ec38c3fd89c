/*
 * Binds CommodityAdapter's ViewHolder fields to the views of one inflated row and later clears
 * them. The constructor looks up each of the six views by id in source and assigns it to the
 * holder. It fails immediately if a required view is missing or of the wrong type. unbind nulls
 * every field and may be called only once.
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

public class CommodityAdapter$ViewHolder_ViewBinding<T extends CommodityAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error message when the view is
    // missing.
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.discribeTv = Utils.findRequiredViewAsType(source, R.id.discribeTv, "field 'discribeTv'", TextView.class);
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.reserveTagImgv = Utils.findRequiredViewAsType(source, R.id.reserveTagImgv, "field 'reserveTagImgv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsNameTv = null;
    target.priceTv = null;
    target.discribeTv = null;
    target.smallImgv = null;
    target.bottomLine = null;
    target.reserveTagImgv = null;

    this.target = null;
  }
}
