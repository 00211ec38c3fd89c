/*
 * Binds ViewHolderOne's name TextView and nested NoScrollGridView by id from a list row. It fails
 * at once if either view is missing or has another type. unbind nulls both fields and releases the
 * holder.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NoScrollGridView;

public class ShopTypesActivity$ShopTypeAdapter$ViewHolderOne_ViewBinding<T extends ShopTypesActivity.ShopTypeAdapter.ViewHolderOne> implements Unbinder {
  protected T target;

  @UiThread
  public ShopTypesActivity$ShopTypeAdapter$ViewHolderOne_ViewBinding(T target, View source) {
    this.target = target;

    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.typeNameTv, "field 'typeNameTv'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTv = null;
    target.gridview = null;
  }
}
