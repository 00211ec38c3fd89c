/*
 * Connects GoodsListFragment's view fields and sort-tab click handler to a root view, and later
 * clears them. The constructor looks up each view by id, assigns it to the target's field, and
 * attaches listeners to the four tab layouts that all forward to intoShoppingCart. A required view
 * that cannot be found makes the lookup throw. It keeps those four layouts so unbind can detach
 * their listeners, then nulls every field; unbind may run only once.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class GoodsListFragment_ViewBinding<T extends GoodsListFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listeners attached below.
     */
    private View view2131689748;
    private View view2131689750;
    private View view2131689753;
    private View view2131689756;

    @UiThread
    public GoodsListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.conditionLayout = Utils.findRequiredViewAsType(source, R.id.conditionLayout, "field 'conditionLayout'", LinearLayout.class);
        target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
        target.zongHeTv = Utils.findRequiredViewAsType(source, R.id.zongHeTv, "field 'zongHeTv'", TextView.class);
        target.xiaoLiangTv = Utils.findRequiredViewAsType(source, R.id.xiaoLiangTv, "field 'xiaoLiangTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
        target.shopTv = Utils.findRequiredViewAsType(source, R.id.shopTv, "field 'shopTv'", TextView.class);
        target.xlImgv = Utils.findRequiredViewAsType(source, R.id.xiaoliangImgv, "field 'xlImgv'", ImageView.class);
        target.priceImgv = Utils.findRequiredViewAsType(source, R.id.priceImgv, "field 'priceImgv'", ImageView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);

        view2131689748 = Utils.findRequiredView(source, R.id.zhLayout, "method 'intoShoppingCart'");
        // The debouncing listener drops clicks that come in quick succession, so one tap sends one
        // sort request.
        view2131689748.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoShoppingCart(p0);
            }
        });
        view2131689750 = Utils.findRequiredView(source, R.id.xlLayout, "method 'intoShoppingCart'");
        view2131689750.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoShoppingCart(p0);
            }
        });
        view2131689753 = Utils.findRequiredView(source, R.id.priceLayout, "method 'intoShoppingCart'");
        view2131689753.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoShoppingCart(p0);
            }
        });
        view2131689756 = Utils.findRequiredView(source, R.id.shopLayout, "method 'intoShoppingCart'");
        view2131689756.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoShoppingCart(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.conditionLayout = null;
        target.topLine = null;
        target.zongHeTv = null;
        target.xiaoLiangTv = null;
        target.priceTv = null;
        target.shopTv = null;
        target.xlImgv = null;
        target.priceImgv = null;
        target.refreshView = null;
        target.listView = null;
        target.title = null;


        // Listeners are removed before the references are dropped so the views no longer call back
        // into the fragment.
        view2131689748.setOnClickListener(null);
        view2131689748 = null;
        view2131689750.setOnClickListener(null);
        view2131689750 = null;
        view2131689753.setOnClickListener(null);
        view2131689753 = null;
        view2131689756.setOnClickListener(null);
        view2131689756 = null;

        this.target = null;
    }
}
