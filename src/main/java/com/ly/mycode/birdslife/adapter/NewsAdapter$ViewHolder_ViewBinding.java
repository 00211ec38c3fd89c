/*
 * Looks up the fourteen views of a NewsAdapter.ViewHolder in an inflated news item and assigns
 * them to the holder's fields. The constructor fills every field. unbind clears them all and drops
 * the holder reference, so it can run once; a second call throws because target is already null.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.RichText;

public class NewsAdapter$ViewHolder_ViewBinding<T extends NewsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. If an id is absent from the layout or the view has another type,
    // findRequiredViewAsType throws, and the message names the field given in the string.
    target.portLayout1 = Utils.findRequiredViewAsType(source, R.id.portLayout1, "field 'portLayout1'", LinearLayout.class);
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.newsTitleTv1, "field 'titleTv1'", TextView.class);
    target.newsTypeTv1 = Utils.findRequiredViewAsType(source, R.id.newsTypeTv1, "field 'newsTypeTv1'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", RichText.class);
    target.commontTv1 = Utils.findRequiredViewAsType(source, R.id.plTvNumsTv1, "field 'commontTv1'", RichText.class);
    // Several field names differ from their ids, for example leftSmallPic1 from R.id.leftSmallPic
    // and commontTv1 from R.id.plTvNumsTv1. Renaming an id means changing both this lookup and the
    // matching @BindView in NewsAdapter.
    target.leftSmallPic1 = Utils.findRequiredViewAsType(source, R.id.leftSmallPic, "field 'leftSmallPic1'", SimpleDraweeView.class);
    target.portLayout2 = Utils.findRequiredViewAsType(source, R.id.portLayout2, "field 'portLayout2'", LinearLayout.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.newsTitleTv2, "field 'titleTv2'", TextView.class);
    target.newsTypeTv2 = Utils.findRequiredViewAsType(source, R.id.newsTypeTv2, "field 'newsTypeTv2'", TextView.class);
    target.commontTv2 = Utils.findRequiredViewAsType(source, R.id.plTvNumsTv2, "field 'commontTv2'", RichText.class);
    target.midSmallPic1 = Utils.findRequiredViewAsType(source, R.id.midSmallPic1, "field 'midSmallPic1'", SimpleDraweeView.class);
    target.midSmallPic2 = Utils.findRequiredViewAsType(source, R.id.midSmallPic2, "field 'midSmallPic2'", SimpleDraweeView.class);
    target.midSmallPic3 = Utils.findRequiredViewAsType(source, R.id.midSmallPic3, "field 'midSmallPic3'", SimpleDraweeView.class);
    target.selectImgv = Utils.findRequiredViewAsType(source, R.id.selectImgv, "field 'selectImgv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.portLayout1 = null;
    target.titleTv1 = null;
    target.newsTypeTv1 = null;
    target.lastTimeTv = null;
    target.commontTv1 = null;
    target.leftSmallPic1 = null;
    target.portLayout2 = null;
    target.titleTv2 = null;
    target.newsTypeTv2 = null;
    target.commontTv2 = null;
    target.midSmallPic1 = null;
    target.midSmallPic2 = null;
    target.midSmallPic3 = null;
    target.selectImgv = null;

    // Nulling target marks the binding as cleared, which is what the check at the top of unbind
    // tests.
    this.target = null;
  }
}
