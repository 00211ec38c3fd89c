/*
 * Checks that the second page of the 推荐 screen lists an order placed by a member whom the
 * signed-in member referred. The test first acts as the referred member through direct HTTP calls
 * that log in, save a receiver and save an order, then reads the server's stored row for that
 * order. It then signs in as the referrer through the UI, turns the pager to the orders page and
 * compares the single list entry with that row. The post helper keeps no state between calls, so
 * the login token has to be placed into each later body by hand.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: the orders a member this member referred has placed (Checkout's orders). */
@RunWith(RobolectricTestRunner.class)
public class ReferralOrdersTest extends MineTestBase {

    /** Posts a JSON body to the replacement server as the app does, and returns resultObject. */
    private static JsonObject post(String path, String body) throws Exception {
        // Each call opens a fresh connection, and the path is appended to a fixed API base, so
        // callers pass only the route.
        HttpURLConnection c = (HttpURLConnection) new URL("https://m.shop.example/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        // The body must be fully written and its stream closed before getInputStream sends the
        // request and reads the reply; an error status makes getInputStream throw, which fails the
        // test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole reply as one token, and an empty reply
        // would make next() throw. Only the resultObject member is returned, so everything else in
        // the reply is discarded.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject().getAsJsonObject("resultObject");
        }
    }

    @Test
    public void ordersOfReferredMembers() throws Exception {
        // 13900090001, referred by 13800000001, buys something (the checkout's own requests)
        String token = post("member/v1/login", "{\"account\":\"13900090001\",\"password\":\"E1DB6F0379E148A24BE84916D1457BD0\"}")
                .get("token").getAsString();
        // The order save needs the id returned by this receiver save, so these calls must run in
        // this order.
        String receiver = post("receiver/v1/save", "{\"token\":\"" + token + "\",\"consignee\":\"阿梅\",\"phone\":\"13900090001\","
                + "\"areaId\":\"460106\",\"address\":\"滨海大道1号\",\"isDefault\":true}").get("id").getAsString();
        String sn = post("order/v1/save", "{\"token\":\"" + token + "\",\"receiverId\":\"" + receiver
                + "\",\"productId\":\"40021\",\"quantity\":2}").get("sn").getAsString();
        // The stored row supplies the expected amount and creation date, so the test never
        // hard-codes what the server computes for a quantity of 2.
        JsonObject order = rows("orders", "sn", sn).get(0);

        mineTab("13800000001", "123456");
        Activity recommend = vip("推荐");
        ViewPager pager = (ViewPager) recommend.findViewById(R.id.contentPager);
        // Index 1 is the orders page; idling the main looper lets the pager create and attach that
        // fragment before its view is read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView orders = (ListView) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
        // The list loads asynchronously, so the test waits for exactly one row; any other order by
        // a referred member would keep this condition false.
        idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        RecommendBean b = (RecommendBean) orders.getAdapter().getItem(0);
        assertEquals("海岛阿梅", b.getNickname());
        assertEquals(sn, b.getSn());
        assertEquals(order.get("amount").getAsString(), b.getMoney());
        // The list shows only the first ten characters of the stored creation timestamp.
        assertEquals(order.get("orderCreateDate").getAsString().substring(0, 10), b.getRecommendTime());
    }
}
