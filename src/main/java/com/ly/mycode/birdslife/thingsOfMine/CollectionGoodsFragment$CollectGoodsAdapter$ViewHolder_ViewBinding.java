/*
 * Binds the six views of a collected-goods list row into a ViewHolder's fields and clears them
 * again. The constructor looks up each view in the given row by id and stores it in the holder.
 * unbind nulls those same fields and drops the holder reference.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class CollectionGoodsFragment$CollectGoodsAdapter$ViewHolder_ViewBinding<T extends CollectionGoodsFragment.CollectGoodsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a row layout without any one of these ids fails here rather than
   * at first use.
   */
  @UiThread
  public CollectionGoodsFragment$CollectGoodsAdapter$ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.discribeTv = Utils.findRequiredViewAsType(source, R.id.discribeTv, "field 'discribeTv'", TextView.class);
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.selectImgv = Utils.findRequiredViewAsType(source, R.id.selectImgv, "field 'selectImgv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsNameTv = null;
    target.priceTv = null;
    target.discribeTv = null;
    target.smallImgv = null;
    target.bottomLine = null;
    target.selectImgv = null;

    this.target = null;
  }
}
