/*
 * One Robolectric test goes from the home tab's flash sales to a goods page, to its shop, and to
 * the shop's category picker, which is started for a result. It hands the picker's result back to
 * the shop by hand, then checks the shop's goods grid for the chosen category and the goods it
 * opens. Finally it starts the picker for a shop with no categories and waits for the toast.
 */
package com.ly.mycode.birdslife.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.ShopTypesActivity;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a shop's front (home → flash sale → goods → its shop), 全部分类 opens the shop's
 * category picker; the chosen category's goods show in the shop's goods grid, which opens a goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTypesTest extends AppTestBase {

    @Test
    public void pickACategoryOfTheShopAndOpenItsGoods() {
        MainActivity main = home(null, null);
        rows(main, R.id.miaoshaRv, 3).getChildAt(1).findViewById(R.id.convert_layout).performClick();
        final Activity goods = start(nextStarted(main));
        // u_photo on the goods page opens the shop that sells those goods.
        click(goods, R.id.u_photo);
        Intent next = nextStarted(goods);
        assertEquals(DianPuActivity.class.getName(), next.getComponent().getClassName());
        Activity shop = start(next);
        // Before a category is picked, the label shows 全部分类.
        assertEquals("全部分类", ((TextView) shop.findViewById(R.id.flow_llay)).getText().toString());

        click(shop, R.id.flow_llay);
        // peek leaves the request queued, so the getNextStartedActivityForResult call below still
        // finds it when the result is handed back.
        Intent request = shadowOf(shop).peekNextStartedActivityForResult().intent;
        // The picker is asked about shop 10003, the shop of goods 10005.
        assertEquals("10003", request.getStringExtra("siteId"));
        Activity types = start(request);
        assertEquals(ShopTypesActivity.class, types.getClass());
        ListView list = (ListView) types.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the 海南特产 category; its two sub-categories sit in a grid inside the row, and
        // entry 0 is 零食糖果.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        viewWithText(row, "海南特产");
        GridView subs = (GridView) row.findViewById(R.id.gridview);
        assertEquals(2, subs.getAdapter().getCount());
        subs.performItemClick(subs.getAdapter().getView(0, null, subs), 0, 0);
        // Robolectric does not pass a result from one activity to another, so the picker's result
        // code and intent are fed to the shop together with the request that started the picker.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent,
                shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Runs the main-looper work posted by the result before the label and the grid are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the shop's goods of 零食糖果 (shop/v1/getShopGoods)
        assertEquals("零食糖果", ((TextView) shop.findViewById(R.id.flow_llay)).getText().toString());
        final GridView grid = (GridView) shop.findViewById(R.id.gridview);
        // The grid reloads for the picked category after a request, so the test waits for its two
        // goods.
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        viewWithText(grid.getAdapter().getView(0, null, grid), "海南椰子糖 500g");
        // Position 1 is goods 10005, and the intent carries the shop's id 10003 alongside it.
        grid.performItemClick(null, 1, 1);
        Intent detail = nextStarted(shop);
        assertEquals(ShopHtmlActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10005", detail.getStringExtra("goodsId"));
        assertEquals("10003", detail.getStringExtra("shopId"));

        // a shop without categories
        start(intentFor(ShopTypesActivity.class).putExtra("siteId", "3999"));
        idleUntil(() -> "该店铺暂无分类".equals(ShadowToast.getTextOfLatestToast()));
    }
}
