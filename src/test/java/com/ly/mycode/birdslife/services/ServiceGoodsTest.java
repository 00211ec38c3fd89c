/*
 * A Robolectric test that searches goods from the home tab and checks where recharge and utility
 * results lead. found types a keyword, taps search and waits for the result fragment's list. names
 * reads each row's goods name. centre starts the recharge screen from a tapped item's intent and
 * reports the shown tab and the package its grid adapter has chosen, as "tab choice". Phone credit
 * and data results open the recharge centre on their tab and package, and an electricity result
 * opens the utility payment screen.
 */
package com.ly.mycode.birdslife.services;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RechargeAdapter;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;
import com.ly.mycode.birdslife.mainPage.SearchActivity;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Recharge and utility goods found in a goods list (the home tab's goods search) open the
 * recharge centre on their tab and package, or the utility accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGoodsTest extends AppTestBase {

    /** Searches goods for the keyword and waits for the list. */
    private ListView found(SearchActivity search, String keyWord) {
        type(search, R.id.searchEditv, keyWord);
        click(search, R.id.serchTv);
        final Fragment goods = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The fragment is looked up once, but its view may not exist yet, so the view is checked
        // for null before its list is read.
        idleUntil(() -> goods.getView() != null
                && ((ListView) goods.getView().findViewById(R.id.listview)).getAdapter().getCount() > 0);
        return (ListView) goods.getView().findViewById(R.id.listview);
    }

    private static String names(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((ShopGoodsResponBean.ShopGoodsBean) list.getAdapter().getItem(i)).getName());
        }
        // List.toString joins the names, e.g. "[30元, 50元, 100元]".
        return rows.toString();
    }

    /** The recharge centre the tap started: its shown tab and the package chosen on it. */
    private String centre(Intent it) {
        assertEquals(RechargeActivity.class.getName(), it.getComponent().getClassName());
        final FragmentActivity centre = (FragmentActivity) start(it);
        // The tab comes from the pager's current item. The page is matched by its class label
        // rather than by fragment index: tab 0 means the phone credit page, and any other tab
        // means the data page.
        final int tab = ((ViewPager) centre.findViewById(R.id.contentPager)).getCurrentItem();
        View page = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (RechargeTest.text(f.getView(), R.id.tv_class).equals(tab == 0 ? "充话费" : "充流量")) page = f.getView();
        }
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        idleUntil(() -> grid.getAdapter() != null);
        // E.g. the second phone credit result gives "0 1": tab 0 with package 1 chosen.
        return tab + " " + ((RechargeAdapter) grid.getAdapter()).getChoice();
    }

    @Test
    public void rechargeAndUtilityGoodsOpenTheirServices() {
        Activity main = home("13800000001", "123456");
        click(main, R.id.searchTv);
        SearchActivity search = (SearchActivity) start(nextStarted(main));

        ListView list = found(search, "话费");
        assertEquals("[30元, 50元, 100元]", names(list));
        // Tapping position 1 (50元) starts the centre with that goods' type and id as extras.
        list.performItemClick(null, 1, 1);
        Intent it = nextStarted(search);
        assertEquals("huafeichongzhi", it.getStringExtra("type"));
        assertEquals("60002", it.getStringExtra("id"));
        assertEquals("0 1", centre(it));

        list = found(search, "流量");
        assertEquals("[500M, 1G, 2G]", names(list));
        // The third data result, 2G, opens tab 1 with package 2 chosen.
        list.performItemClick(null, 2, 2);
        assertEquals("1 2", centre(nextStarted(search)));

        list = found(search, "电费");
        assertEquals("[电费缴纳]", names(list));
        list.performItemClick(null, 0, 0);
        it = nextStarted(search);
        // The electricity result leads to the utility accounts screen instead of the recharge
        // centre.
        assertEquals(LifePaymentMainActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(LifePaymentMainActivity.class, start(it).getClass());
    }
}
