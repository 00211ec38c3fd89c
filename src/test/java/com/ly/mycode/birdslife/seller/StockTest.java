/*
 * Exercises stock management for a shop owner: goods stock per spec, reservation stock per date,
 * one spec's in and out history, and stock-in from a supplier. stock() logs in, optionally
 * switches to the second shop and opens StockActivity. inn() goes on to the service tab and opens
 * the reservable goods 150001. reserveDay() picks a date in the bottom picker, and change() fills
 * and confirms a row's stock dialog. Each test checks toasts, adapter data and the tables read
 * with the base class's rows(), so amounts are traced from the seeded values, such as 20 + 5 - 8 =
 * 17.
 */
package com.ly.mycode.birdslife.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GoodInAndOutBean;
import com.ly.mycode.birdslife.dataBean.StockBean;
import com.ly.mycode.birdslife.thingsOfMine.GoodInAndOutActivity;
import com.ly.mycode.birdslife.thingsOfMine.StockActivity;
import com.ly.mycode.birdslife.thingsOfMine.StockDealActivity;
import com.ly.mycode.birdslife.thingsOfMine.StockGuiGeActivity;
import com.ly.mycode.birdslife.thingsOfMine.SupplierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods stock per spec, reservation stock per date, a spec's in/out history, stock in from a
 * supplier: the shop owner 13800000002 in shop 3001, and in shop 3002 for its reservable
 * goods 150001 三亚湾椰林民宿 (open Monday to Saturday).
 */
@RunWith(RobolectricTestRunner.class)
public class StockTest extends AppTestBase {
    /**
     * The home activity from the most recent stock() call; each call replaces it with a fresh
     * login.
     */
    private MainActivity main;

    /** The owner's 我的 tab (switched to the other shop, 候鸟便利店, when asked), then 库存管理 once the seller menu shows. */
    private Activity stock(boolean otherShop) {
        main = home("13800000002", "888888");
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.shoperGridView);
        // Waits for all 8 seller entries before any shop switch or menu tap, because both depend
        // on the loaded menu.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        // Before opening the menu, the shop is switched through the exchange picker, and the test
        // waits until the shop name label shows the new shop. The stock screen then loads that
        // shop's data and not the previous one's.
        if (otherShop) {
            click(main, R.id.exchangeTv);
            pick("候鸟便利店");
            TextView shop = (TextView) main.findViewById(R.id.shopNameTv);
            idleUntil(() -> "候鸟便利店".equals(shop.getText().toString()));
        }
        for (int i = 0; i < 8; i++) {
            if ("库存管理".equals(grid.getAdapter().getItem(i).toString())) grid.performItemClick(null, i, i);
        }
        Activity stock = start(nextStarted(main));
        assertEquals(StockActivity.class, stock.getClass());
        return stock;
    }

    /** 候鸟便利店's reservable goods 三亚湾椰林民宿 (150001), from the 服务 tab of 库存管理. */
    private Activity inn() {
        // Tab 1 of the top radio group is the service tab. performClick switches the pager, and
        // idling lets the fragment build its list.
        Activity stock = stock(true);
        ((RadioGroup) stock.findViewById(R.id.topRadioGroup)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView services = (ListView) page(stock, R.id.viewPager, 1).getView().findViewById(R.id.listview);
        int inn = row(services, "三亚湾椰林民宿");
        services.performItemClick(null, inn, inn);
        // The detail intent must carry goodsId 150001, which the reserve rule checks later key on.
        Intent toDetail = nextStarted(stock);
        assertEquals("150001", toDetail.getStringExtra("goodsId"));
        return start(toDetail);
    }

    /**
     * Waits for the adapter, moves the pager to the page and idles so the fragment is attached and
     * has a view. Callers use getView() on the returned fragment, so this relies on getItem
     * handing back the attached instance.
     */
    private Fragment page(Activity a, int id, int page) {
        ViewPager pager = (ViewPager) a.findViewById(id);
        idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /**
     * Same wait as in the Q&A test: the adapter must exist and hold exactly count rows before the
     * list is returned.
     */
    private ListView list(View root, int id, int count) {
        ListView list = (ListView) root.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The position of the list's row whose StockBean has this name (the list has some rows first). */
    private int row(ListView list, String name) {
        // Waits only for a non-empty list, then does a linear search. The first row with that
        // StockBean name wins. If nothing matches it throws an AssertionError naming the row,
        // which fails the test.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((StockBean) list.getAdapter().getItem(i)).getName())) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** The stock dialog of a row: direction (a radio id), amount, then 确定. */
    private void change(View row, int direction, String amount) {
        // The tap opens a dialog, and its controls are found in the decor view of the most recent
        // dialog. check() selects the radio without a click, so only the OK tap triggers the
        // update.
        click(row.findViewById(R.id.updateStockTv));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioGroup) d.findViewById(R.id.actionRadioGroup)).check(direction);
        ((TextView) d.findViewById(R.id.kucunEditv)).setText(amount);
        click(d.findViewById(R.id.okBtn));
    }

    /** The first reserve date offered (from tomorrow) that falls on a Sunday (closed) or not. */
    private static String date(boolean sunday) {
        // Starts from today and steps at least one day, so today is never returned. For example,
        // if today is Saturday, date(true) gives Sunday (tomorrow), and date(false) skips that
        // Sunday and gives Monday.
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while ((day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) != sunday);
        // Locale.ROOT keeps the yyyy-MM-dd digits ASCII whatever the default locale, so the string
        // matches the picker rows and JSON keys.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
    }

    /** Picks a row of the bottom picker that shows after a tap. */
    private void pick(String text) {
        // Waits until the most recent dialog is showing and contains a ListView, then clicks the
        // first row whose toString equals text. It idles so the selection handler runs, and throws
        // if no row matches.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the picker has no " + text);
    }

    /**
     * Depth-first search over the view tree that returns root itself or the first ListView in
     * child order. It does not look inside a ListView's children, and returns null when the tree
     * has none.
     */
    private static ListView find(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** ServiceDetailActivity of 三亚湾椰林民宿 on the first open date, with its two rooms. */
    private ListView reserveDay(Activity detail, String date) {
        // Tapping the reserve layout opens the date picker. After a pick, the date label must show
        // that date and the room list reloads to its two rooms.
        click(detail, R.id.ydLayout);
        pick(date);
        assertEquals(date, ((TextView) detail.findViewById(R.id.yuDingDateTv)).getText().toString());
        return list(detail.getWindow().getDecorView(), R.id.listview, 2);
    }

    @Test
    public void goodsStockInAndOut() {
        Activity stock = stock(false);
        ListView goods = (ListView) page(stock, R.id.viewPager, 0).getView().findViewById(R.id.listview);
        // Shop 3001's goods tab; the mango's total of 72 is checked before drilling into its three
        // specs.
        int mango = row(goods, "海南贵妃芒果");
        assertEquals(72, ((StockBean) goods.getAdapter().getItem(mango)).getStock());
        goods.performItemClick(null, mango, mango);
        Activity specs = start(nextStarted(stock));
        assertEquals(StockGuiGeActivity.class, specs.getClass());
        assertEquals("海南贵妃芒果", ((TextView) specs.findViewById(R.id.goodsNameTv)).getText().toString());
        ListView list = list(specs.getWindow().getDecorView(), R.id.listview, 3);
        View big = list.getAdapter().getView(0, null, list);
        assertEquals("大果;3斤装", text(big, R.id.nameTv));
        assertEquals("已分配：0", text(big, R.id.fixNumTv));
        assertEquals("库存：20", text(big, R.id.stockNumTv));

        // With the first spec at 20: an empty amount is rejected, taking out 21 exceeds 20, adding
        // 5 gives 25 and taking out 8 gives 17. Each step waits for the adapter to show the new
        // value.
        change(big, R.id.intoRadioBtn, "");
        assertEquals("库存量不能为空！", awaitToast());
        change(big, R.id.outRadioBtn, "21");
        assertEquals("余量不足！", awaitToast());
        change(big, R.id.intoRadioBtn, "5");
        assertEquals("修改成功", awaitToast());
        idleUntil(() -> ((StockBean) list.getAdapter().getItem(0)).getStock() == 25);
        // The row view is inflated again because the adapter reloaded after the first change.
        change(list.getAdapter().getView(0, null, list), R.id.outRadioBtn, "8");
        assertEquals("修改成功", awaitToast());
        idleUntil(() -> ((StockBean) list.getAdapter().getItem(0)).getStock() == 17);

        // the products table is what the goods detail (Shops) shows
        assertEquals(17, rows("products", "id", "30001").get(0).get("stock").getAsInt());
        // The stock log's last row for product 30001 records the out movement of 8 made by member
        // 1002.
        List<JsonObject> log = rows("stockLogs", "productId", "30001");
        JsonObject out = log.get(log.size() - 1);
        assertEquals("stockOut", out.get("type").getAsString());
        assertEquals(8, out.get("quantity").getAsInt());
        assertEquals("1002", out.get("memberId").getAsString());
    }

    @Test
    public void reservationStockPerDate() {
        Activity detail = inn();

        String open = date(false);
        ListView rooms = reserveDay(detail, open);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("大床房", text(room, R.id.productNameTv));
        assertEquals("4", text(room, R.id.leftNumTv));
        assertEquals("0", text(room, R.id.fixNumTv));

        // The first room starts at 4. An empty amount is rejected, decreasing by 5 exceeds 4, and
        // increasing by 3 gives 7.
        change(room, R.id.intoRadioBtn, "");  // 减少
        assertEquals("库存量不能为空！", awaitToast());
        change(room, R.id.intoRadioBtn, "5");
        assertEquals("余量不足！", awaitToast());
        change(room, R.id.outRadioBtn, "3");  // 增加
        assertEquals("修改成功", awaitToast());
        idleUntil(() -> ((StockBean) rooms.getAdapter().getItem(0)).getStock() == 7);

        // that day's stock in the reserve rule Shops reads; the other days keep the rule's stock
        JsonObject rule = rows("reserveRules", "goodsId", "150001").get(0);
        // The changed stock is stored under dateStock, keyed by the date and then the goods id,
        // while dayStock keeps the rule's default of 4.
        assertEquals(7, rule.getAsJsonObject("dateStock").getAsJsonObject(open).get("150001").getAsInt());
        assertEquals(4, rule.getAsJsonObject("dayStock").get("150001").getAsInt());

        click(detail, R.id.ydLayout);
        // A Sunday has no reservation, so picking one shows the toast and empties the same rooms
        // list.
        pick(date(true));
        assertEquals("该时间不存在预定", awaitToast());
        assertEquals(0, rooms.getAdapter().getCount());
    }

    @Test
    public void aSpecsInAndOutHistory() {
        Activity detail = inn();
        ListView rooms = reserveDay(detail, date(false));
        // Decreasing the first room by 2 takes it from 4 to 2, which adds the newest out entry to
        // the history.
        change(rooms.getAdapter().getView(0, null, rooms), R.id.intoRadioBtn, "2");  // 减少
        assertEquals("修改成功", awaitToast());
        idleUntil(() -> ((StockBean) rooms.getAdapter().getItem(0)).getStock() == 2);

        click(rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.historyLayout));
        Intent toHistory = nextStarted(detail);
        assertEquals("150001", toHistory.getStringExtra("productId"));
        Activity history = start(toHistory);
        assertEquals(GoodInAndOutActivity.class, history.getClass());
        // The out tab lists two entries, newest first: the 2 just taken out, then a seeded 1.
        ListView outs = list(page(history, R.id.viewPager, 0).getView(), R.id.listview, 2);
        GoodInAndOutBean latest = (GoodInAndOutBean) outs.getAdapter().getItem(0);
        assertEquals("2", latest.getOutQuantity());
        assertEquals("鲜果铺掌柜", latest.getOperator());
        assertEquals("1", ((GoodInAndOutBean) outs.getAdapter().getItem(1)).getOutQuantity());

        // The in tab header switches the pager; page() also moves it to page 1 before reading the
        // single in entry of 4.
        click(history, R.id.inKuTv);
        ListView ins = list(page(history, R.id.viewPager, 1).getView(), R.id.listview, 1);
        View in = ins.getAdapter().getView(0, null, ins);
        assertEquals("4", text(in, R.id.numsTv));
        assertEquals("鲜果铺掌柜", text(in, R.id.operaterTv));
    }

    @Test
    public void stockInFromASupplier() {
        Activity stock = stock(false);
        RadioGroup tabs = (RadioGroup) stock.findViewById(R.id.topRadioGroup);
        // Switching to the service tab and back checks that the add button shows again on the
        // goods tab.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, stock.findViewById(R.id.addImgv).getVisibility());
        click(stock, R.id.addImgv);
        // The add button opens an overlay panel that holds the stock-in button.
        assertEquals(View.VISIBLE, stock.findViewById(R.id.moTaiLayout).getVisibility());
        click(stock, R.id.intoStockBtn);
        Activity deal = start(nextStarted(stock));
        assertEquals(StockDealActivity.class, deal.getClass());
        assertEquals("入库", ((TextView) deal.findViewById(R.id.titleTv)).getText().toString());

        click(deal, R.id.gysRLayout);
        // The supplier screen is started for a result. An empty name is rejected, and a typed name
        // finishes the screen with its result.
        Intent toSupplier = shadowOf(deal).getNextStartedActivityForResult().intent;
        Activity supplier = start(toSupplier);
        assertEquals(SupplierActivity.class, supplier.getClass());
        click(supplier, R.id.btn_sure);
        assertEquals("请输入供应商名称", awaitToast());
        type(supplier, R.id.et_supplier, "琼海果蔬合作社");
        click(supplier, R.id.btn_sure);
        assertTrue(supplier.isFinishing());

        // Delivering the result fills in the supplier name and reveals the scan result area, whose
        // plus and minus buttons set the amount.
        shadowOf(deal).receiveResult(toSupplier, Activity.RESULT_OK, shadowOf(supplier).getResultIntent());
        assertEquals("琼海果蔬合作社", ((TextView) deal.findViewById(R.id.gysTv)).getText().toString());
        assertEquals(View.VISIBLE, deal.findViewById(R.id.scanResultLayout).getVisibility());
        click(deal, R.id.addImgv);
        click(deal, R.id.addImgv);
        click(deal, R.id.reduceImgv);
        // Two increments and one decrement leave the count at 1.
        assertEquals("1", ((TextView) deal.findViewById(R.id.curKuCunNumTv)).getText().toString());
    }
}
