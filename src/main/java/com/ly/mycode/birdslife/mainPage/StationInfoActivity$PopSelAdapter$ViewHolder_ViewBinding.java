/*
 * Binds a pop-up menu row's holder to its views. The constructor fills itemNameTv and linev from
 * the row view and fails if either ID is absent, and unbind clears both fields.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class StationInfoActivity$PopSelAdapter$ViewHolder_ViewBinding<T extends StationInfoActivity.PopSelAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StationInfoActivity$PopSelAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.itemNameTv, "field 'itemNameTv'", TextView.class);
    target.linev = Utils.findRequiredView(source, R.id.linev, "field 'linev'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemNameTv = null;
    target.linev = null;

    this.target = null;
  }
}
