package com.ly.mycode.birdslife.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.shopping.OrderSureActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checkout for the other two kinds of order: buy now from the goods detail (order/v1/save) and a
 * reservation by date (order/v1/reserveSave), each submitted from the confirm screen and left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest extends AppTestBase {
    private MainActivity main;

    /** The goods detail found by the home tab's search, its spec dialog opened by 立即购买 once the specs have loaded. */
    private Dialog buyNow(String goods) {
        final Activity detail = goodsDetail(main, goods);
        this.detail = detail;
        return specDialog(detail, R.id.buyTv);
    }

    private Activity detail;

    /** Submits the confirm screen once its address has loaded. */
    private void submit(final Activity sure) {
        idleUntil(() -> text(sure, R.id.riceveAddressTv).startsWith("收货地址："));
        click(sure, R.id.submitTv);
    }

    @Test
    public void buyNowOrdersTheChosenSpecAndStaysUnpaid() {
        main = home("13800000001", "123456");
        Dialog spec = buyNow("海南贵妃芒果");
        clickText(spec.getWindow().getDecorView(), "大果");
        clickText(spec.getWindow().getDecorView(), "5斤装");
        spec.findViewById(R.id.numRightImgv).performClick();
        assertEquals("库存 2箱", text(spec, R.id.stockNumTv));
        spec.findViewById(R.id.okBtn).performClick();
        Intent order = nextStarted(detail);
        assertEquals(OrderSureActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("general", order.getStringExtra("orderType"));
        assertTrue(order.getBooleanExtra("selfSupport", false)); // the mango may be picked up
        Activity sure = start(order);
        Activity twice = start(order); // the same goods confirmed on a second screen

        idleUntil(() -> text(sure, R.id.allPayNumTv).equals("￥ 159.8"));
        submit(sure);
        Intent payIntent = awaitStarted(sure);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("159.8", payIntent.getStringExtra("price"));
        String orders = replacement.Server.table("orders");
        assertTrue(orders, orders.contains("\"status\":\"pendingPayment\",\"paid\":false,\"orderType\":\"general\""));
        assertTrue(orders, orders.contains("\"price\":159.8,\"freight\":0.0,\"couponDiscount\":0.0,"
                + "\"redPacketDiscount\":\"0\",\"presentDiscount\":0.0,\"amount\":159.8"));
        assertTrue(orders, orders.contains("\"productId\":\"30002\",\"goodsName\":\"海南贵妃芒果\""));
        assertTrue(replacement.Server.table("products").contains("\"id\":\"30002\",\"goodsId\":\"30001\",\"price\":79.9,\"presellPrice\":0,\"stock\":0"));

        // the stock is gone: the second screen's order is refused
        submit(twice);
        assertEquals("库存不足！", awaitToast());

        // Alipay answers without paying: the order stays unpaid
        Activity pay = start(payIntent);
        click(pay, R.id.rl_alipay);
        assertEquals("支付失败", awaitToast());
        assertTrue(replacement.Server.table("orders").contains("\"status\":\"pendingPayment\",\"paid\":false"));
    }

    @Test
    public void reservationBooksTheNightsOfItsDay() {
        main = home("13800000001", "123456");
        String day = weekday();
        Dialog spec = buyNow("万绿园海景民宿");
        pickDate(spec, day);
        assertEquals("库存 3晚", text(spec, R.id.stockNumTv));
        spec.findViewById(R.id.numRightImgv).performClick();
        spec.findViewById(R.id.okBtn).performClick();
        Intent order = nextStarted(detail);
        assertEquals("preOrder", order.getStringExtra("orderType"));
        Activity sure = start(order);
        assertEquals("无", text(sure, R.id.sendTypeTv));
        submit(sure);
        assertEquals("536.0", awaitStarted(sure).getStringExtra("price"));
        String orders = replacement.Server.table("orders");
        assertTrue(orders, orders.contains("\"status\":\"pendingPayment\",\"paid\":false,\"orderType\":\"preOrder\",\"categoryType\":\"serviceCategory\""));
        assertTrue(orders, orders.contains("\"amount\":536.0"));
        assertTrue(orders, orders.contains("\"productId\":\"30010\""));
        assertTrue(orders, orders.contains("\"quantity\":2,\"specifications\":\"大床房\""));
        assertTrue(orders, orders.contains("\"reserveDate\":\"" + day + "\""));

        // the day now has one night left of that room: two more are refused
        spec = buyNow("万绿园海景民宿");
        pickDate(spec, day);
        assertEquals("库存 1晚", text(spec, R.id.stockNumTv));
        spec.findViewById(R.id.numRightImgv).performClick();
        final Toast before = ShadowToast.getLatestToast();
        spec.findViewById(R.id.okBtn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != before);
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
    }

    /** The first weekday from tomorrow (the B&B is bookable Monday to Friday). */
    private static String weekday() {
        Calendar c = Calendar.getInstance();
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** Picks the date in the spec dialog's date list and waits for that day's stock. */
    private void pickDate(final Dialog spec, String date) {
        spec.findViewById(R.id.ydDateLayout).performClick();
        ListView dates = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < dates.getAdapter().getCount(); i++) {
            if (date.equals(dates.getAdapter().getItem(i))) dates.performItemClick(null, i, i);
        }
        idleUntil(() -> text(spec, R.id.stockNumTv).startsWith("库存"));
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
