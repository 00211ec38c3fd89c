/*
 * Binds RefundActivity's annotated fields to views found under a source view and forwards clicks
 * on finishedTv and reasonSelLayout to the activity's onClick. The constructor looks each view up
 * by id through ButterKnife's Utils, which fails when a view is missing or of the wrong type. The
 * two clickable views are kept so unbind can detach their listeners after clearing every field and
 * then the target.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NoScrollGridView;

public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View finishedTvView;

  private View reasonSelLayoutView;

  @UiThread
  public RefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finishedTv, "field 'finishedTv' and method 'onClick'");
    target.finishedTv = Utils.castView(view, R.id.finishedTv, "field 'finishedTv'", TextView.class);
    finishedTvView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick forwards them to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyerTipTv = Utils.findRequiredViewAsType(source, R.id.buyerTipTv, "field 'buyerTipTv'", TextView.class);
    target.buyerGridView = Utils.findRequiredViewAsType(source, R.id.buyerGridView, "field 'buyerGridView'", NoScrollGridView.class);
    target.buyerHistoryLayout = Utils.findRequiredViewAsType(source, R.id.buyerHistoryLayout, "field 'buyerHistoryLayout'", LinearLayout.class);
    target.sellerTipTv = Utils.findRequiredViewAsType(source, R.id.sellerTipTv, "field 'sellerTipTv'", TextView.class);
    target.sellerGridView = Utils.findRequiredViewAsType(source, R.id.sellerGridView, "field 'sellerGridView'", NoScrollGridView.class);
    target.sellerHistoryLayout = Utils.findRequiredViewAsType(source, R.id.sellerHistoryLayout, "field 'sellerHistoryLayout'", LinearLayout.class);
    target.refundTypeTv = Utils.findRequiredViewAsType(source, R.id.refundTypeTv, "field 'refundTypeTv'", TextView.class);
    target.refundContentTv = Utils.findRequiredViewAsType(source, R.id.refundContentTv, "field 'refundContentTv'", TextView.class);
    target.refundTipEditv = Utils.findRequiredViewAsType(source, R.id.refundTipEditv, "field 'refundTipEditv'", EditText.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    // Bound as a plain View, so no cast is made.
    target.buyerLine = Utils.findRequiredView(source, R.id.buyerLine, "field 'buyerLine'");
    // reasonSelLayout has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.reasonSelLayout, "method 'onClick'");
    reasonSelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.finishedTv = null;
    target.buyerTipTv = null;
    target.buyerGridView = null;
    target.buyerHistoryLayout = null;
    target.sellerTipTv = null;
    target.sellerGridView = null;
    target.sellerHistoryLayout = null;
    target.refundTypeTv = null;
    target.refundContentTv = null;
    target.refundTipEditv = null;
    target.actionLayout = null;
    target.buyerLine = null;

    finishedTvView.setOnClickListener(null);
    finishedTvView = null;
    reasonSelLayoutView.setOnClickListener(null);
    reasonSelLayoutView = null;

    // The target is cleared last so the guard above detects any later call.
    this.target = null;
  }
}
