/*
 * Binds CardCondtionActivity's five annotated views and routes taps on submitBtn to conformTime.
 * unbind clears those fields, detaches the click listener and drops the saved button.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class CardCondtionActivity_ViewBinding<T extends CardCondtionActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the submit button so unbind can remove its listener later.
   */
  private View view2131689638;

  @UiThread
  public CardCondtionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.startImgv = Utils.findRequiredViewAsType(source, R.id.startImgv, "field 'startImgv'", ImageView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.endImgv = Utils.findRequiredViewAsType(source, R.id.endImgv, "field 'endImgv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'conformTime'");
    view2131689638 = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // handled, so conformTime is not called twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conformTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.startTimeTv = null;
    target.startImgv = null;
    target.endTimeTv = null;
    target.endImgv = null;

    // Removing the listener stops the button from calling back into an unbound activity.
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
  }
}
