/*
 * Tests the home tab's search and the shop front it leads to. The first test searches goods, then
 * switches the search type to shops in a picker dialog and opens the single matching shop. It
 * checks that shop's category bar and goods list, scrolls to a category and opens a goods detail
 * page. The second test opens a goods found by search and the front of another shop found the same
 * way. Each step waits on the screen's own asynchronous loads before reading views.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;
import com.ly.mycode.birdslife.mainPage.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search goods or shops by keyword from the home tab, and a shop front found that way: its
 * categories and goods, then one goods' detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndShopFrontTest extends AppTestBase {

    @Test
    public void searchGoodsThenShopsThenOpenTheShopFront() {
        Activity main = home(null, null);
        click(main, R.id.searchTv);
        Intent it = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), it.getComponent().getClassName());
        final SearchActivity search = (SearchActivity) start(it);
        // An empty keyword is refused with a toast.
        click(search, R.id.serchTv);
        assertEquals("请输入搜索关键字", awaitToast());

        type(search, R.id.searchEditv, "芒果");
        click(search, R.id.serchTv);
        // Results are shown by a fragment placed in frame_layout; its kind follows the chosen
        // search type, goods by default.
        final Fragment goods = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(goods instanceof GoodsListFragment);
        // The fragment's view and its rows appear only after the search request returns.
        idleUntil(() -> goods.getView() != null
                && ((ListView) goods.getView().findViewById(R.id.listview)).getAdapter().getCount() > 0);
        ListView list = (ListView) goods.getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("海南贵妃芒果", ((ShopGoodsResponBean.ShopGoodsBean) list.getAdapter().getItem(0)).getName());

        type(search, R.id.searchEditv, "鲜果");
        // btn_type opens a picker dialog; 店铺 then 确定 switch the search to shops with the typed
        // keyword.
        click(search, R.id.btn_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        clickText(picker.getWindow().getDecorView(), "店铺");
        clickText(picker.getWindow().getDecorView(), "确定");
        final Fragment shops = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(shops instanceof DianpuListFragment);
        // The shop results use a RecyclerView, so rows are counted with getItemCount.
        idleUntil(() -> ((RecyclerView) shops.getView().findViewById(R.id.listview)).getAdapter().getItemCount() > 0);
        assertEquals(1, ((RecyclerView) shops.getView().findViewById(R.id.listview)).getAdapter().getItemCount());
        clickText(shops.getView(), "候鸟鲜果铺");
        it = nextStarted(search);
        assertEquals(DianPuActivity.class.getName(), it.getComponent().getClassName());

        final Activity front = start(it);
        final TextView name = (TextView) front.findViewById(R.id.tv_name);
        // The name and the category adapter load separately, and both must be in place before the
        // category bar is read.
        idleUntil(() -> "候鸟鲜果铺".equals(name.getText().toString())
                && ((RecyclerView) front.findViewById(R.id.rv_sort)).getAdapter() != null);
        View root = front.getWindow().getDecorView();
        assertEquals(3, ((RecyclerView) front.findViewById(R.id.rv_sort)).getAdapter().getItemCount());
        viewWithText(front.findViewById(R.id.rv_sort), "热销");
        viewWithText(front.findViewById(R.id.rv_sort), "最新");
        viewWithText(front.findViewById(R.id.rv_sort), "整箱特惠");
        // The goods RecyclerView may get its adapter after the categories do, so it has its own
        // wait.
        idleUntil(() -> front.findViewById(R.id.rv) != null && ((RecyclerView) front.findViewById(R.id.rv)).getAdapter() != null);
        assertEquals(6, ((RecyclerView) front.findViewById(R.id.rv)).getAdapter().getItemCount()); // 3 titles, 3 goods
        clickText(front.findViewById(R.id.rv_sort), "整箱特惠"); // scrolls the goods to that category
        // Robolectric does not lay the RecyclerView out on its own. Without measure and layout it
        // has no child views, and the goods' text could not be found.
        front.findViewById(R.id.rv).measure(0, 0);
        front.findViewById(R.id.rv).layout(0, 0, 1080, 1920);
        clickText(front.findViewById(R.id.rv), "三亚菠萝蜜");
        it = shadowOf(front).getNextStartedActivity();
        assertEquals(ShopHtmlActivity.class.getName(), it.getComponent().getClassName());
        // 三亚菠萝蜜 is goods 30003, matching the URL loaded below.
        assertEquals("30003", it.getStringExtra("goodsId"));

        final Activity detail = start(it);
        final WebView web = (WebView) detail.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded page is the detail URL with source=app appended.
        assertEquals("https://m.shop.example/goods/detail.html?goodsId=30003&source=app", shadowOf(web).getLastLoadedUrl());
    }

    /** The home's and the cart's goods: a search hit opens its detail, and shop 10003's front lists its goods. */
    @Test
    public void seededGoodsOpenFromTheSearchAndFillTheirShopFront() {
        // A guest search for this goods opens its detail directly.
        Activity candy = goodsDetail(home(null, null), "海南椰子糖");
        final WebView web = (WebView) candy.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://m.shop.example/goods/detail.html?goodsId=40011&source=app", shadowOf(web).getLastLoadedUrl());

        // A fresh home is created for the shop search.
        Activity main = home(null, null);
        click(main, R.id.searchTv);
        final SearchActivity search = (SearchActivity) start(nextStarted(main));
        type(search, R.id.searchEditv, "优选");
        click(search, R.id.btn_type);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "店铺");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        final Fragment shops = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Waits for exactly one shop matching 优选.
        idleUntil(() -> ((RecyclerView) shops.getView().findViewById(R.id.listview)).getAdapter().getItemCount() == 1);
        clickText(shops.getView(), "候鸟生活优选店");
        final Activity front = start(nextStarted(search));
        idleUntil(() -> front.findViewById(R.id.rv) != null && ((RecyclerView) front.findViewById(R.id.rv)).getAdapter() != null);
        assertEquals(8, ((RecyclerView) front.findViewById(R.id.rv)).getAdapter().getItemCount()); // 3 titles, 5 goods
        // This shop's category bar includes 省内游.
        viewWithText(front.findViewById(R.id.rv_sort), "省内游");
    }
}
