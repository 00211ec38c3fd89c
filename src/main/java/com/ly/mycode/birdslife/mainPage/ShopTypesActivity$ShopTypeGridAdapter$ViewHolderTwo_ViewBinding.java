/*
 * Binds ViewHolderTwo's name TextView and SimpleDraweeView by id from a grid cell. It fails at
 * once if either view is missing or has another type. unbind nulls both fields and drops the
 * holder reference.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class ShopTypesActivity$ShopTypeGridAdapter$ViewHolderTwo_ViewBinding<T extends ShopTypesActivity.ShopTypeGridAdapter.ViewHolderTwo> implements Unbinder {
  protected T target;

  @UiThread
  public ShopTypesActivity$ShopTypeGridAdapter$ViewHolderTwo_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null, any further unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.smallImgv = null;
  }
}
