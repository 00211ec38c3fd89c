/*
 * Tests reserving the B&B goods by date. day picks a weekend or weekday date from the next week.
 * pickDate chooses that date in the spec sheet's date dialog and returns the toast it causes, if
 * any, using list to find the date list inside the dialog. The test checks that a weekend date is
 * refused both on picking and on okBtn. It also checks that a weekday shows price and stock and
 * starts OrderSureActivity with that date.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Reserve goods by date (the B&B of the special-zone shop, bookable Monday to Friday):
 * a closed day has no product, an open day shows the room's price and that day's stock, and buying
 * goes on to OrderSureActivity as a preOrder for that date.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest extends AppTestBase {

    /** The first of the next seven days (from tomorrow) that is (or is not) a weekend day. */
    private static String day(boolean weekend) {
        // Today is never returned, because the first step moves to tomorrow. Any seven days in a
        // row hold both weekend days and weekdays, so the loop always breaks. For a Friday,
        // day(true) gives Saturday and day(false) gives Monday.
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int w = c.get(Calendar.DAY_OF_WEEK);
            if ((w == Calendar.SATURDAY || w == Calendar.SUNDAY) == weekend) break;
        }
        // Locale.ROOT keeps the digits ASCII, so the text can equal the date items of the picker
        // list.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private String pickDate(Dialog spec, String date) {
        final Toast before = ShadowToast.getLatestToast();
        spec.findViewById(R.id.ydDateLayout).performClick();
        ListView dates = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < dates.getAdapter().getCount(); i++) {
            // Items are compared as strings, and every matching position is clicked.
            if (date.equals(dates.getAdapter().getItem(i))) dates.performItemClick(null, i, i);
        }
        // A closed day answers with a toast and an open one fills the stock text; either ends the
        // wait.
        idleUntil(() -> ShadowToast.getLatestToast() != before
                || ((TextView) spec.findViewById(R.id.stockNumTv)).getText().toString().startsWith("库存"));
        // Null means the date was accepted without a toast.
        return ShadowToast.getLatestToast() != before ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static ListView list(View v) {
        // Depth-first search that returns the first ListView under v, or null if there is none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void reserveAnOpenDay() {
        final Activity detail = goodsDetail(home("13800000001", "123456"), "万绿园海景民宿");
        Dialog spec = specDialog(detail, R.id.buyTv);
        // Date-bound goods cannot go into the cart; only buyTv leads on.
        assertFalse(detail.findViewById(R.id.intoCarTv).isEnabled());

        String closed = day(true);
        assertEquals("本日无可预订商品，请另选日期！", pickDate(spec, closed));
        // okBtn on a closed day repeats the refusal rather than ordering.
        spec.findViewById(R.id.okBtn).performClick();
        assertEquals("本日无可预订商品，请另选日期！", ShadowToast.getTextOfLatestToast());

        String open = day(false);
        pickDate(spec, open);
        assertEquals("￥ 268.0", ((TextView) spec.findViewById(R.id.priceTv)).getText().toString());
        assertEquals("库存 3晚", ((TextView) spec.findViewById(R.id.stockNumTv)).getText().toString());
        spec.findViewById(R.id.okBtn).performClick();
        Intent order = nextStarted(detail);
        assertEquals(OrderSureActivity.class.getName(), order.getComponent().getClassName());
        // The order intent marks a pre-order for the picked date.
        assertEquals("preOrder", order.getStringExtra("orderType"));
        assertEquals(open, order.getStringExtra("reserveDate"));
        assertEquals("serviceCategory", order.getStringExtra("categoryType"));
    }
}
