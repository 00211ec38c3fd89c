/*
 * Connects the views of a goods-send list row to the fields of GoodsSendAdapter.ViewHolder and
 * releases them again. The constructor looks up each of the five views in source by id.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the row layout must
 * contain all five. unbind() nulls the fields and the stored target, so the holder stops holding
 * the views.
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

public class GoodsSendAdapter$ViewHolder_ViewBinding<T extends GoodsSendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsSendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.goodNameTv = Utils.findRequiredViewAsType(source, R.id.goodNameTv, "field 'goodNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.selectImgv = Utils.findRequiredViewAsType(source, R.id.selectImgv, "field 'selectImgv'", ImageView.class);
    target.buyNumsTv = Utils.findRequiredViewAsType(source, R.id.buyNumsTv, "field 'buyNumsTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smallImgv = null;
    target.goodNameTv = null;
    target.priceTv = null;
    target.selectImgv = null;
    target.buyNumsTv = null;

    this.target = null;
  }
}
