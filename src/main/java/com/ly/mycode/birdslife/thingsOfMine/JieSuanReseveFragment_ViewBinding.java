/*
 * Binds JieSuanReseveFragment's seven views into its fields and sends clicks on the
 * reviewLogisticBtn view to the fragment's onClick. The listener is ButterKnife's
 * DebouncingOnClickListener, so rapid repeated taps do not each trigger onClick. unbind nulls the
 * fields, removes the listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class JieSuanReseveFragment_ViewBinding<T extends JieSuanReseveFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it installed on the review button.
   */
  private View view2131690444;

  @UiThread
  public JieSuanReseveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.reseveManTv = Utils.findRequiredViewAsType(source, R.id.reseveManTv, "field 'reseveManTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.reseveAddressTv = Utils.findRequiredViewAsType(source, R.id.reseveAddressTv, "field 'reseveAddressTv'", TextView.class);
    target.logisticsTv = Utils.findRequiredViewAsType(source, R.id.logisticsTv, "field 'logisticsTv'", TextView.class);
    target.sendTimeTv = Utils.findRequiredViewAsType(source, R.id.sendTimeTv, "field 'sendTimeTv'", TextView.class);
    target.logisticsNoTv = Utils.findRequiredViewAsType(source, R.id.logisticsNoTv, "field 'logisticsNoTv'", TextView.class);
    target.btnRaylout = Utils.findRequiredViewAsType(source, R.id.btnRaylout, "field 'btnRaylout'", RelativeLayout.class);
    // The button is looked up without a cast, because only a click listener is set on it.
    view2131690444 = Utils.findRequiredView(source, R.id.reviewLogisticBtn, "method 'onClick'");
    // target is declared final so this anonymous listener can call its onClick.
    view2131690444.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reseveManTv = null;
    target.phoneTv = null;
    target.reseveAddressTv = null;
    target.logisticsTv = null;
    target.sendTimeTv = null;
    target.logisticsNoTv = null;
    target.btnRaylout = null;

    // The listener is removed before the reference is dropped, so the button cannot call into a
    // fragment whose bindings were cleared.
    view2131690444.setOnClickListener(null);
    view2131690444 = null;

    this.target = null;
  }
}
