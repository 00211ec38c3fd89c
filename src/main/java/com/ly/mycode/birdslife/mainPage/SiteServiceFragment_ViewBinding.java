/*
 * Links SiteServiceFragment to its layout by filling its eight view fields from the inflated root,
 * and wires no click handlers. unbind nulls those fields and the target, so a second call throws.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class SiteServiceFragment_ViewBinding<T extends SiteServiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SiteServiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception if the view is missing or of the wrong type, so
    // the layout must contain all eight ids.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", ViewPager.class);
    target.topLayout1 = Utils.findRequiredViewAsType(source, R.id.topLayout1, "field 'topLayout1'", RelativeLayout.class);
    target.topLayout2 = Utils.findRequiredViewAsType(source, R.id.topLayout2, "field 'topLayout2'", RelativeLayout.class);
    // The view with id titleTv is stored in the field titleTv2.
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv2'", TextView.class);
    target.tv_site_name = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_site_name'", TextView.class);
    target.tv_changeStaition = Utils.findRequiredViewAsType(source, R.id.tv_changeStaition, "field 'tv_changeStaition'", TextView.class);
    target.topTypeLayout = Utils.findRequiredViewAsType(source, R.id.topTypeLayout, "field 'topTypeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tableLayout = null;
    target.mViewPager = null;
    target.topLayout1 = null;
    target.topLayout2 = null;
    target.titleTv2 = null;
    target.tv_site_name = null;
    target.tv_changeStaition = null;
    target.topTypeLayout = null;

    this.target = null;
  }
}
