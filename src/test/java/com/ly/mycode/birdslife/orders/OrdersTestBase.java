package com.ly.mycode.birdslife.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.thingsOfMine.MyThingsFragment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: the order lists' pages and rows, dialogs, results and the server's orders. */
abstract class OrdersTestBase extends AppTestBase {

    /** Signs in, opens 我的 and taps 订单. */
    protected Activity myOrders(String account, String password) {
        MainActivity main = signIn(account, password);
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int pos = Arrays.asList(MyThingsFragment.vipDataAry).indexOf("订单");
        ((GridView) main.findViewById(R.id.vipGridView)).performItemClick(null, pos, pos);
        return start(nextStarted(main));
    }

    /** Signs in as the shop's owner, opens 我的 and taps 商家订单. */
    protected Activity shopOrders() {
        return sellerMenu(signIn("13800000002", "888888"), "商家订单");
    }

    /** Taps the order with this id on the 全部 tab of an order screen (once it lists it) and starts its detail. */
    protected Activity openOrder(Activity orders, String orderId) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.contentPager);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView all = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.listview);
        final int[] at = {-1};
        idleUntil(() -> {
            for (int i = 0; all.getAdapter() != null && i < all.getAdapter().getCount(); i++) {
                if (orderId.equals(((ShoppOrdersBean.OrderShopBean) all.getAdapter().getItem(i)).getId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        all.performItemClick(null, at[0], at[0]);
        return start(awaitStarted(orders));
    }

    /** Signs in (again) as another member, the screens started so far left behind. */
    protected MainActivity signIn(String account, String password) {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what was started before
        }
        return home(account, password);
    }

    /** Shows a tab of an order screen and returns its list once it holds count rows. */
    protected ListView tab(Activity screen, int index, final int count) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.contentPager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView()
                .findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Presses 确定 on the confirm dialog that is showing. */
    protected void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Waits until a toast with this text has shown (a list reloads after an action and may toast again at once). */
    protected void toastShown(String text) {
        idleUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(text));
    }

    /**
     * Picks an entry of the bottom pick list (PopSelectUtil) that is showing, once the entry is there (a
     * picker may open on its screen's list before that list has loaded, and fills when it lands).
     */
    protected void pick(int position) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null
                && firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount() > position);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = firstList(d.getWindow().getDecorView());
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The server's row of a table by id. */
    protected static JsonObject row(String table, String id) {
        for (JsonElement e : new JsonParser().parse(replacement.Server.table(table)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + table + " row " + id);
    }

    protected static String status(String orderId) {
        return row("orders", orderId).get("status").getAsString();
    }
}
