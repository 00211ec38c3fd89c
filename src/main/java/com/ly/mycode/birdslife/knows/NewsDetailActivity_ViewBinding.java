/*
 * Wires NewsDetailActivity to its layout: three view fields are filled by id, and four clickable
 * views get listeners that forward to the activity's click methods. Each listener is a debouncing
 * wrapper, so rapid repeated taps are dropped rather than all delivered. The clickable views are
 * kept in fields only so that unbind can remove their listeners and release them.
 */
package com.ly.mycode.birdslife.knows;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.BaseWebView;

public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  protected T target;

  private View collectImgvView;

  private View shareImgvView;

  private View writeCommentTvView;

  private View commentTvView;

  @UiThread
  public NewsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.pbBar = Utils.findRequiredViewAsType(source, R.id.actAgreementPb, "field 'pbBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    View view;
    // The description string goes into the exception message if the id is not found in source.
    view = Utils.findRequiredView(source, R.id.collectImgv, "method 'doCollected'");
    collectImgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doCollected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImgv, "method 'doFabuloused'");
    shareImgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doFabuloused(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.writeCommentTv, "method 'toWriteComments'");
    writeCommentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toWriteComments(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentTv, "method 'toWriteComments2'");
    commentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toWriteComments2(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.pbBar = null;
    target.webView = null;

    // Listeners are removed as well as fields cleared, so the views stop holding a reference back
    // to the activity through the anonymous listeners.
    collectImgvView.setOnClickListener(null);
    collectImgvView = null;
    shareImgvView.setOnClickListener(null);
    shareImgvView = null;
    writeCommentTvView.setOnClickListener(null);
    writeCommentTvView = null;
    commentTvView.setOnClickListener(null);
    commentTvView = null;

    this.target = null;
  }
}
