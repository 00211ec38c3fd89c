/*
 * Links SiteFragment to its layout: it fills the progress bar, web view, title and more-menu
 * fields from the root view. It also sends clicks on the more-menu image to showMoreMenu and
 * clicks on the share image to doShareEvent. unbind clears the fields and both listeners, so a
 * second call throws.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.BaseWebView;

public class SiteFragment_ViewBinding<T extends SiteFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the more-menu view so unbind can remove its listener.
   */
  private View view2131690124;

  /**
   * Keeps the share view for the same reason; the fragment has no field for it.
   */
  private View view2131689843;

  @UiThread
  public SiteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pbBar = Utils.findRequiredViewAsType(source, R.id.actAgreementPb, "field 'pbBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // One lookup serves as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.moreImgv, "field 'moreMenuImgv' and method 'showMoreMenu'");
    target.moreMenuImgv = Utils.castView(view, R.id.moreImgv, "field 'moreMenuImgv'", ImageView.class);
    view2131690124 = view;
    // The debouncing listener drops rapid repeat clicks, so showMoreMenu runs once for a burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImgv, "method 'doShareEvent'");
    view2131689843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbBar = null;
    target.webView = null;
    target.titleTv = null;
    target.moreMenuImgv = null;

    view2131690124.setOnClickListener(null);
    view2131690124 = null;
    view2131689843.setOnClickListener(null);
    view2131689843 = null;

    this.target = null;
  }
}
