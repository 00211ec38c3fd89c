/*
 * Connects a CartAdapter.ViewHolder to the shop name text, the nested goods list and the check
 * image of one cart row, and clears them again in unbind. Each lookup throws if the view is
 * missing or of another type. unbind clears all three fields and throws if it is called a second
 * time.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class CartAdapter$ViewHolder_ViewBinding<T extends CartAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CartAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.soperNameTv = Utils.findRequiredViewAsType(source, R.id.shoperNameTv, "field 'soperNameTv'", TextView.class);
    target.goodsListview = Utils.findRequiredViewAsType(source, R.id.goodsListview, "field 'goodsListview'", NOScollListView.class);
    target.checkImgv = Utils.findRequiredViewAsType(source, R.id.checkImgv, "field 'checkImgv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.soperNameTv = null;
    target.goodsListview = null;
    target.checkImgv = null;

    this.target = null;
  }
}
