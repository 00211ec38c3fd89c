/*
 * Drives the shop catalogue end to end under Robolectric. allClasses opens the category screen
 * from the home tab and waits for its menu to fill, and both tests start from it. The first test
 * reads the top categories and opens one subcategory's goods. It then taps the price and sales
 * headers, checks each resulting order through listed, and opens one row's detail. The second test
 * opens the special-zone sheet and follows one zone into its shop front.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;
import com.ly.mycode.birdslife.dataBean.ShoppingTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Goods categories from the home tab, goods of a category in the orders the screen asks for, and a
 * special-zone shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTestBase {

    /**
     * Returns the category screen only after its menu list has rows. The started intent is checked
     * to target AllClassShopActivity before it is launched, so a wrong target fails here rather
     * than at a later cast or lookup.
     */
    private Activity allClasses() {
        Activity main = home(null, null);
        click(main, R.id.allClassTv);
        Intent it = nextStarted(main);
        assertEquals(AllClassShopActivity.class.getName(), it.getComponent().getClassName());
        final Activity all = start(it);
        final ListView menu = (ListView) all.findViewById(R.id.menuListv);
        // The categories arrive asynchronously; without this wait the adapter count is zero and
        // callers would read an empty menu.
        idleUntil(() -> menu.getAdapter().getCount() > 0);
        return all;
    }

    @Test
    public void categoriesThenGoodsOfOneSortedAsAsked() {
        Activity all = allClasses();
        ListView menu = (ListView) all.findViewById(R.id.menuListv);
        List<String> tops = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            tops.add(((ShoppingTypeBean.ResultObjectBean) menu.getAdapter().getItem(i)).getName());
        }
        assertEquals("[生鲜水果, 粮油百货]", tops.toString());
        // Only checks that a 水果 label is on screen. The tap below picks the subcategory by its
        // text, and the started intent must carry its id 30111.
        viewWithText(all.getWindow().getDecorView(), "水果");
        clickText(all.getWindow().getDecorView(), "热带水果");
        Intent it = nextStarted(all);
        assertEquals("30111", it.getStringExtra("categoryId"));

        Activity goods = start(it);
        assertEquals("[海南贵妃芒果 39.9, 三亚菠萝蜜 59.0, 文昌椰子 9.9]", listed(goods)); // newest first
        // Each tap on the price header flips the order: the first gives high to low (59.0, 39.9,
        // 9.9), the second low to high.
        click(goods, R.id.priceLayout);
        assertEquals("[三亚菠萝蜜 59.0, 海南贵妃芒果 39.9, 文昌椰子 9.9]", listed(goods));
        click(goods, R.id.priceLayout);
        assertEquals("[文昌椰子 9.9, 海南贵妃芒果 39.9, 三亚菠萝蜜 59.0]", listed(goods));
        // The sales header also toggles between two orders. Its first tap gives the same rows as
        // the ascending price sort, so the second tap is what shows the order changed.
        click(goods, R.id.xlLayout);
        assertEquals("[文昌椰子 9.9, 海南贵妃芒果 39.9, 三亚菠萝蜜 59.0]", listed(goods));
        click(goods, R.id.xlLayout);
        assertEquals("[三亚菠萝蜜 59.0, 海南贵妃芒果 39.9, 文昌椰子 9.9]", listed(goods));

        ListView list = (ListView) goods.findViewById(R.id.listview);
        // Position 1 of the last order [三亚菠萝蜜, 海南贵妃芒果, 文昌椰子] is 海南贵妃芒果, whose id is 30001; the
        // detail intent carries that id and the page URL built from it.
        list.performItemClick(null, 1, 0);
        it = nextStarted(goods);
        assertEquals(ShopHtmlActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("30001", it.getStringExtra("goodsId"));
        assertEquals("https://m.shop.example/goods/detail.html?goodsId=30001", it.getStringExtra("detailUrl"));
    }

    /** The goods list after the last request: "name price" per row. */
    private String listed(final Activity goods) {
        final ListView list = (ListView) goods.findViewById(R.id.listview);
        // A sort tap sends a new request. Waiting also for the loading dialog to close means the
        // rows read belong to the request that just finished, not to one still in flight.
        idleUntil(() -> !goods.isFinishing() && list.getAdapter().getCount() > 0
                && !((com.ly.mycode.birdslife.BaseCompatActivity) goods).getLoadingProgressDialog().isShowing());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShopGoodsResponBean.ShopGoodsBean g = (ShopGoodsResponBean.ShopGoodsBean) list.getAdapter().getItem(i);
            rows.add(g.getName() + " " + g.getPrice());
        }
        return rows.toString();
    }

    @Test
    public void specialZoneShop() {
        Activity all = allClasses();
        // The sheet of zones is a dialog, so it is found through ShadowDialog rather than through
        // the activity's views.
        click(all, R.id.ztShoptv);
        // the loading dialog shows first; wait for the sheet of zones that replaces it
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        Dialog zones = ShadowDialog.getLatestDialog();
        ListView list = (ListView) zones.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        viewWithText(zones.getWindow().getDecorView(), "候鸟旅居专区");
        // Picks the second of the two zones; the started intent goes to DianPuActivity, the shop
        // front.
        list.performItemClick(null, 1, 1);
        Intent it = nextStarted(all);
        assertEquals(DianPuActivity.class.getName(), it.getComponent().getClassName());

        final Activity shop = start(it);
        final TextView name = (TextView) shop.findViewById(R.id.tv_name);
        // The shop name is filled after the shop's own request, so the test waits for it before
        // reading the notice text.
        idleUntil(() -> "博鳌海鲜特产馆".equals(name.getText().toString()));
        assertEquals("博鳌渔港当日海鲜与干货", ((TextView) shop.findViewById(R.id.tv_gonggao)).getText().toString());
    }
}
