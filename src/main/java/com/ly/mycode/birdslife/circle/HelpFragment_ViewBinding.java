/*
 * Binds HelpFragment's six view fields to views found by id under the given root, and clears them
 * again on unbind. The constructor looks each view up with findRequiredViewAsType, which fails
 * with a message naming the field if the id is missing or the view has another type. unbind nulls
 * the fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.ly.mycode.birdslife.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class HelpFragment_ViewBinding<T extends HelpFragment> implements Unbinder {
  /**
   * The fragment whose fields were set; null after unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public HelpFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
    target.add_img = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'add_img'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.ll_gz = Utils.findRequiredViewAsType(source, R.id.ll_gz, "field 'll_gz'", LinearLayout.class);
    target.tv_gz = Utils.findRequiredViewAsType(source, R.id.tv_gz, "field 'tv_gz'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;
    target.add_img = null;
    target.tabLayout = null;
    target.ll_gz = null;
    target.tv_gz = null;

    this.target = null;
  }
}
