/*
 * Robolectric tests drive the coupon centre that the home tab opens. A signed-in member waits for
 * three tabs and four coupons, claims the first coupon, and the test checks the dialog text and
 * the server's memberCoupons table. The member then taps the same coupon again to reach the goods
 * it is for, and taps a sold-out coupon. A guest tapping the same entry is sent to login instead.
 * The private helpers wait for the list adapter to reach a count, build a row from the adapter,
 * click a row after clearing older dialogs, and read the first text in the latest dialog.
 */
package com.ly.mycode.birdslife.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.GetCouponCenterActivity;
import com.ly.mycode.birdslife.mainPage.PlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Claim coupons in the coupon centre from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest extends AppTestBase {

    @Test
    public void claimACouponThenOpenWhereItIsUsed() {
        MainActivity main = home("13800000002", "888888");
        click(main, R.id.couponCenterTv);
        Intent it = nextStarted(main);
        assertEquals(GetCouponCenterActivity.class.getName(), it.getComponent().getClassName());
        Activity centre = start(it);
        TabLayout tabs = (TabLayout) centre.findViewById(R.id.coupon_headTabLayout);
        // The tabs fill in after the screen starts, so the test waits for all three before it
        // reads the title of the tab at index 1.
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals("海南特产", tabs.getTabAt(1).getText().toString());
        ListView coupons = coupons(centre, 4); // the expired one is not offered
        viewWithText(row(coupons, 0), "候鸟生活优选店\n特产满50减10");
        viewWithText(row(coupons, 3), "已抢完");

        // A first claim on row 0 must show the success dialog and switch the row's label to 去使用.
        claim(coupons, 0);
        assertEquals("领取成功~", dialogText());
        viewWithText(row(coupons, 0), "去使用");
        // The table comes back as JSON text and is checked by substring, so the key order and the
        // lack of spaces in the stored rows are part of what is asserted.
        String held = replacement.Server.table("memberCoupons");
        assertTrue(held, held.contains("\"memberId\":\"1002\",\"couponId\":\"10001\""));
        assertTrue(held, held.contains("\"state\":\"notUser\""));

        // claimed already: it opens the goods it is for; none left: it says so
        claim(coupons, 0);
        // A second tap on a coupon the member already holds starts PlateListActivity for plate
        // 10004 instead of claiming again.
        Intent use = awaitStarted(centre);
        assertEquals(PlateListActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("10004", use.getStringExtra("id"));
        claim(coupons, 3);
        assertEquals("优惠券已经被抢完~", dialogText());
        // Splitting on the member marker gives one more piece than there are matches. One held row
        // gives two pieces, so the count is 1, which proves that neither the second tap nor the
        // sold-out tap added a row.
        assertEquals(1, replacement.Server.table("memberCoupons").split("\"memberId\":\"1002\"").length - 1);
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        MainActivity main = home(null, null);
        click(main, R.id.couponCenterTv);
        Activity centre = start(nextStarted(main));
        assertEquals(LoginActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
    }

    private ListView coupons(Activity centre, int count) {
        ListView list = (ListView) centre.findViewById(R.id.conLv);
        // The adapter is null until the coupons arrive, so it is checked before its count is read.
        // The wait only ends at exactly count rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private ViewGroup row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row, so the checks read the adapter's
        // current data rather than the row on screen.
        return (ViewGroup) list.getAdapter().getView(i, null, list);
    }

    private void claim(ListView list, int i) {
        // Clearing the shadow's dialog record makes dialogText wait for the dialog this click
        // opens, not one left over from an earlier claim.
        ShadowDialog.reset();
        // The row index is passed as both the position and the id that the item listener receives.
        list.performItemClick(row(list, i), i, i);
    }

    private String dialogText() {
        // The dialog can appear only after the claim request returns, so the test waits until one
        // has been recorded since the last reset.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return firstText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, or null if there
     * is none, so the dialog's message must be its first TextView.
     */
    private static String firstText(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            android.view.View v = root.getChildAt(i);
            if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
            if (v instanceof ViewGroup) {
                String t = firstText((ViewGroup) v);
                if (t != null) return t;
            }
        }
        return null;
    }
}
