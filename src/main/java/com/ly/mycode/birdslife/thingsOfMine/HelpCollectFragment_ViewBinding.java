/*
 * ButterKnife binding that fills the four view fields of HelpCollectFragment from the inflated
 * layout and routes clicks on the select-all image and the delete text to onViewClicked. The
 * constructor must run before any of those fields is read, and it throws if a required id is
 * absent from the layout. unbind nulls the fields, detaches both listeners and drops the target,
 * so a second call throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class HelpCollectFragment_ViewBinding<T extends HelpCollectFragment> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View selectAllImgvView;
    private View delAllTvView;

    @UiThread
    public HelpCollectFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
        target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'onViewClicked'");
        target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
        selectAllImgvView = view;
        // The debouncing listener ignores rapid repeated clicks before forwarding a click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        // delAllTv is looked up only to attach the click handler and is not stored in a target
        // field.
        view = Utils.findRequiredView(source, R.id.delAllTv, "method 'onViewClicked'");
        delAllTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and calling it twice is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshView = null;
        target.conListView = null;
        target.selectAllImgv = null;
        target.bottomLayout = null;

        selectAllImgvView.setOnClickListener(null);
        selectAllImgvView = null;
        delAllTvView.setOnClickListener(null);
        delAllTvView = null;

        this.target = null;
    }
}
