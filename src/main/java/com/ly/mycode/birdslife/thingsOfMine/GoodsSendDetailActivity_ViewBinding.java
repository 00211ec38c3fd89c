/*
 * Connects GoodsSendDetailActivity's fields to the views under a given root and wires its two
 * clickable views to onViewClicked. The constructor looks up each view by id as a required view of
 * the expected type and stores it on the target. The finish text and the logistics row also get
 * debouncing click listeners that forward the clicked view. unbind reverses this by nulling the
 * fields and listeners, and it may run only once.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class GoodsSendDetailActivity_ViewBinding<T extends GoodsSendDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    protected T target;

    /**
     * Kept so that unbind can detach the click listeners from these two views.
     */
    private View finishedTvView;
    private View wuSelLayoutView;

    @UiThread
    public GoodsSendDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.topRadioGroup = Utils.findRequiredViewAsType(source, R.id.topRadioGroup, "field 'topRadioGroup'", RadioGroup.class);
        // The same view reference is cast for the field and also kept in finishedTvView for
        // unbinding.
        View view = Utils.findRequiredView(source, R.id.finishedTv, "field 'finishedTv' and method 'onViewClicked'");
        target.finishedTv = Utils.castView(view, R.id.finishedTv, "field 'finishedTv'", TextView.class);
        finishedTvView = view;
        // A debouncing listener drops clicks that arrive right after one it has just handled,
        // which limits repeated presses from quick double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.wlCompanyTv = Utils.findRequiredViewAsType(source, R.id.wlCompanyTv, "field 'wlCompanyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wuSelLayout, "field 'wuSelLayout' and method 'onViewClicked'");
        target.wuSelLayout = Utils.castView(view, R.id.wuSelLayout, "field 'wuSelLayout'", RelativeLayout.class);
        wuSelLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.wuIdTv = Utils.findRequiredViewAsType(source, R.id.wuIdTv, "field 'wuIdTv'", EditText.class);
        target.partOneLayout = Utils.findRequiredViewAsType(source, R.id.partOneLayout, "field 'partOneLayout'", LinearLayout.class);
        target.partTwoLayout = Utils.findRequiredViewAsType(source, R.id.partTwoLayout, "field 'partTwoLayout'", LinearLayout.class);
        target.goodsListview = Utils.findRequiredViewAsType(source, R.id.goodsList, "field 'goodsListview'", NOScollListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws here instead of working on views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topRadioGroup = null;
        target.finishedTv = null;
        target.wlCompanyTv = null;
        target.wuSelLayout = null;
        target.wuIdTv = null;
        target.partOneLayout = null;
        target.partTwoLayout = null;
        target.goodsListview = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        finishedTvView.setOnClickListener(null);
        finishedTvView = null;
        wuSelLayoutView.setOnClickListener(null);
        wuSelLayoutView = null;

        this.target = null;
    }
}
