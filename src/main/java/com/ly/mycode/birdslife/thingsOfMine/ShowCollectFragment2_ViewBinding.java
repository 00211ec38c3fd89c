/*
 * Connects ShowCollectFragment2 to its layout: the constructor finds the refresh view, list,
 * select-all image and bottom bar and stores them in the fragment's fields, and routes clicks on
 * the select-all image and delete-all text to onViewClicked. The click views are kept here so
 * unbind can remove their listeners and clear the fields. Construct once per inflated view and
 * unbind once; a second unbind throws.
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

public class ShowCollectFragment2_ViewBinding<T extends ShowCollectFragment2> implements Unbinder {
    /**
     * The bound fragment; null after unbind, which is how repeated unbinding is detected.
     */
    protected T target;

    private View selectAllImgvView;
    /**
     * The delete-all view has no field on the fragment, so this reference is the only way unbind
     * can reach it.
     */
    private View delAllTvView;

    @UiThread
    public ShowCollectFragment2_ViewBinding(final T target, View source) {
        this.target = target;

        target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
        target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'onViewClicked'");
        target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
        selectAllImgvView = view;
        // ButterKnife's debouncing listener wraps the click; the clicked view is passed on so one
        // method can handle both click targets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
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
        // A null target means unbind already ran; the exception reports the second call instead of
        // failing on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshView = null;
        target.conListView = null;
        target.selectAllImgv = null;
        target.bottomLayout = null;

        // Detaching listeners lets the views stop referencing the fragment through the anonymous
        // listeners.
        selectAllImgvView.setOnClickListener(null);
        selectAllImgvView = null;
        delAllTvView.setOnClickListener(null);
        delAllTvView = null;

        this.target = null;
    }
}
