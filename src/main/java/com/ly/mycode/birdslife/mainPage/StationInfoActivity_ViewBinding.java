/*
 * Connects StationInfoActivity's fields to views in its layout and routes clicks on the title bar
 * and the more button to showStationTypeMenu and showMoreMenu. The two clickable views are also
 * kept in their own fields so unbind can detach their listeners after clearing the activity's
 * references.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.BaseWebView;

public class StationInfoActivity_ViewBinding<T extends StationInfoActivity> implements Unbinder {
  protected T target;

  private View titleLayoutView;
  private View moreMenuImgvView;

  @UiThread
  public StationInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.pbBar = Utils.findRequiredViewAsType(source, R.id.actAgreementPb, "field 'pbBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    // One lookup serves both the titleLayout field and its click handler, and the description
    // string names both in the error if the ID is missing.
    View view = Utils.findRequiredView(source, R.id.titleLayout, "field 'titleLayout' and method 'showStationTypeMenu'");
    target.titleLayout = Utils.castView(view, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    titleLayoutView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens only one menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStationTypeMenu(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.jiantouImgv = Utils.findRequiredViewAsType(source, R.id.jiantouImgv, "field 'jiantouImgv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.moreImgv, "field 'moreMenuImgv' and method 'showMoreMenu'");
    target.moreMenuImgv = Utils.castView(view, R.id.moreImgv, "field 'moreMenuImgv'", ImageView.class);
    moreMenuImgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbBar = null;
    target.webView = null;
    target.titleLayout = null;
    target.titleTv = null;
    target.jiantouImgv = null;
    target.moreMenuImgv = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    moreMenuImgvView.setOnClickListener(null);
    moreMenuImgvView = null;

    this.target = null;
  }
}
