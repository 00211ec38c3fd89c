/*
 * Binds the SendHelpActivity layout's views into the activity's fields and routes clicks on two of
 * them to the activity's onClick, using ButterKnife's Unbinder contract. The constructor does all
 * lookups and listener setup against a source view, and unbind undoes them. The two clickable
 * views are kept in fields so unbind can detach their listeners. Call unbind only once, after
 * construction.
 */
package com.ly.mycode.birdslife.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class SendHelpActivity_ViewBinding<T extends SendHelpActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the activity's tv_switch field is nulled
   * separately.
   */
  private View tvSwitchView;

  private View tvTitleRightView;

  @UiThread
  public SendHelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a layout mismatch fails here rather than later.
    target.recycler_voice = Utils.findRequiredViewAsType(source, R.id.recycler_voice, "field 'recycler_voice'", RecyclerView.class);
    target.recyclerPic = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recyclerPic'", RecyclerView.class);
    target.recycler_video = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recycler_video'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_siteName = Utils.findRequiredViewAsType(source, R.id.tv_siteName, "field 'tv_siteName'", TextView.class);
    // One lookup serves both the tv_switch field and its click listener.
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'onClick'");
    target.tv_switch = Utils.castView(view, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    tvSwitchView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.icon_map = Utils.findRequiredViewAsType(source, R.id.icon_map, "field 'icon_map'", ImageView.class);
    // tv_title_right gets a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onClick'");
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_voice = null;
    target.recyclerPic = null;
    target.recycler_video = null;
    target.et_content = null;
    target.tv_siteName = null;
    target.tv_switch = null;
    target.icon_map = null;

    // Listeners capture target, so detaching them stops these views from keeping the activity
    // reachable.
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;

    // A null target is what makes a second unbind call throw.
    this.target = null;
  }
}
