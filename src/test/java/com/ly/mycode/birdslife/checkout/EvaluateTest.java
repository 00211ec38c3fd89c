/*
 * Reaches the order list from the 我的 tab's member grid, then calls the first page's row handler
 * directly with an empty order bean. It checks that the review action starts EvaluateActivity and
 * that this screen stays open even with no order data.
 */
package com.ly.mycode.birdslife.checkout;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.shopping.EvaluateActivity;
import com.ly.mycode.birdslife.thingsOfMine.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Review an order: 我的 → 订单, an order's 评价 (the list's row action, which OrderFragment
 * handles) opens EvaluateActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends AppTestBase {

    @Test
    public void reviewOpens() {
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.tab_mine);
        GridView grid = (GridView) main.findViewById(R.id.vipGridView);
        // Position 5 of the member grid is the entry that opens the order list; no row view is
        // passed.
        grid.performItemClick(null, 5, 5);
        FragmentActivity orders = (FragmentActivity) start(nextStarted(main));
        ViewPager pages = (ViewPager) orders.findViewById(R.id.contentPager);
        // Page 0's fragment is taken from the pager adapter so its handler can be called without a
        // row.
        OrderFragment list = (OrderFragment) ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0);

        list.onOrderDeal("评价", new ShoppOrdersBean.OrderShopBean());
        Intent review = nextStarted(orders);
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        Activity screen = start(review);
        // isFinishing stays false only if the review screen accepts an empty order bean at start.
        assertFalse(screen.isFinishing());
    }
}
