/*
 * Connects ContactActivity's list, overlay text, side bar and search icon fields to views in its
 * layout, and clears them again on unbind. Each lookup throws when a view id is absent or of
 * another type. A second unbind throws because the target is already null.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.SideBar;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listv, "field 'listView'", ListView.class);
    target.dialogTv = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialogTv'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.searchImgv = Utils.findRequiredViewAsType(source, R.id.searchImgv, "field 'searchImgv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views held by the activity.
    target.listView = null;
    target.dialogTv = null;
    target.sideBar = null;
    target.searchImgv = null;

    this.target = null;
  }
}
