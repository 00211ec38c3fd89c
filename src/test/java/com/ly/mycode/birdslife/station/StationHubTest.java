/*
 * Tests the station hub screen, SiteActivity, opened directly with the extras that notice and
 * collection screens pass. Its 站点 tab loads the station's page in a WebView. A popup menu, which
 * menu taps by label, offers collect, follow notices, set as default and nearby stations. Follow
 * and collect state come from server requests, so awaitState waits on the tab's private fields
 * through reflection before a menu tap. Effects are checked in the server's tables and in shared
 * preferences; a guest's taps only start LoginActivity.
 */
package com.ly.mycode.birdslife.station;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station hub and its web page, default station, collect, follow the notices and share,
 * through SiteActivity's 站点 tab and its menu; a guest is sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StationHubTest extends AppTestBase {

    /**
     * Station names as the hub's title and the page show them.
     */
    static final String HAIKOU = "候鸟驿站·海口万绿园站";
    static final String SANYA = "候鸟驿站·三亚湾站";

    /** The hub as a notice or a collected station opens it (GonggaoDetailActivity, CollectionShopSiteFragment). */
    static Intent hubIntent(String id, String name) {
        // siteUrl is what the WebView loads and what share uses; a test can overwrite it with null
        // to reach the share failure.
        return new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class)
                .putExtra("siteId", id).putExtra("siteName", name)
                .putExtra("siteUrl", "https://m.shop.example/site/" + id)
                .putExtra("pageTag", 0).putExtra("isNormalSite", true);
    }

    /** Opens the 站点 tab's more menu and taps the entry that shows this label. */
    private void menu(Activity hub, String label) {
        // The menu is a popup window, reached through the application's shadow rather than the
        // activity's views.
        click(hub, R.id.moreImgv);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched by their text, which changes with state, such as 收藏 or 已收藏.
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing label fails the test instead of silently tapping nothing.
        throw new AssertionError("no menu entry " + label);
    }

    /**
     * Waits until the 站点 tab holds the server's answer for a state it asks about (collectionId or followId:
     * null until isConcern or isFollow answers), as a tap before the answer lands is overwritten by it.
     */
    private void awaitState(Activity hub, String field) throws Exception {
        // The tab fragment and its state fields are private, so they are read by reflection;
        // renaming them in SiteActivity breaks this helper.
        Field tab = SiteActivity.class.getDeclaredField("siteFragment");
        tab.setAccessible(true);
        Object site = tab.get(hub);
        Field state = site.getClass().getDeclaredField(field);
        state.setAccessible(true);
        idleUntil(() -> state.get(site) != null);
    }

    /**
     * Reads the whole page over the network as one string.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the first token the whole stream; an empty body would throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void hubShowsTheStationPageAndFollowsItsNotices() throws Exception {
        home("13800000001", "123456");
        Activity hub = start(hubIntent("2001", HAIKOU));
        assertEquals(HAIKOU, ((TextView) hub.findViewById(R.id.titleTv)).getText().toString());
        WebView web = (WebView) hub.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is siteUrl with source=app appended.
        assertEquals("https://m.shop.example/site/2001?source=app", url);

        // The page names the station, and its ChannelId() answers through the "service" bridge.
        String page = get(url);
        assertTrue(page, page.contains(HAIKOU));
        // The page calls service.callback with its channel id; the captured group is that id.
        Matcher m = Pattern.compile("service\\.callback\\('(\\w+)'\\)").matcher(page);
        assertTrue(page, m.find());
        // Calling the bridge method directly plays the part of the page's script, which
        // Robolectric's WebView does not run.
        Object bridge = shadowOf(web).getJavascriptInterface("service");
        Method callback = bridge.getClass().getMethod("callback", String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, m.group(1));
        // Gives the follow query started by the callback time to answer before its field is
        // awaited.
        idleFor(500);
        awaitState(hub, "followId");

        // the member's seeded follow of this channel shows as followed
        menu(hub, "已关注");
        // Tapping 已关注 cancels the follow, removing channel 22001's row.
        assertEquals("关注取消成功！", awaitToast());
        assertFalse(replacement.Server.table("follows").contains("\"contentId\":\"22001\""));

        menu(hub, "关注公告");
        assertEquals("关注成功！", awaitToast());
        String follows = replacement.Server.table("follows");
        // The new follow row ties channel 22001 to station 2001.
        assertTrue(follows, follows.contains("\"followType\":\"channel\",\"contentId\":\"22001\",\"stationId\":\"2001\""));

        // another station picked on the map does not carry this follow over
        menu(hub, "附近服务站");
        // Plays back the result of the nearby-station screen: a picked station 20001 with its URL,
        // under siteInfo.
        StationResponseBean.StationDetailBean picked = new StationResponseBean.StationDetailBean();
        picked.setId("20001");
        picked.setUrl("https://m.shop.example/site/20001");
        shadowOf(hub).receiveResult(nextStarted(hub), Activity.RESULT_OK, new Intent().putExtra("siteInfo", picked));
        click(hub, R.id.moreImgv);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // The last menu entry for the new station reads 关注公告, so it shows as not followed.
        assertEquals("关注公告", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }

    @Test
    public void collectAndUncollectTheStation() throws Exception {
        home("13800000001", "123456");
        Activity hub = start(hubIntent("2003", SANYA));
        idleFor(500);
        // Waits for the collect query so that its answer does not overwrite the tap below.
        awaitState(hub, "collectionId");
        menu(hub, "收藏");
        assertEquals("收藏成功！", awaitToast());
        String concerns = replacement.Server.table("concerns");
        // The collect row names the member, the serviceStation type and station 2003.
        assertTrue(concerns, concerns.contains("\"memberId\":\"1001\",\"concernType\":\"serviceStation\",\"contentId\":\"2003\""));

        // A new visit reads the state back from the server.
        Activity again = start(hubIntent("2003", SANYA));
        idleFor(500);
        awaitState(again, "collectionId");
        // The new visit shows the station as collected, so this entry removes it.
        menu(again, "已收藏");
        assertEquals("收藏取消成功！", awaitToast());
        assertFalse(replacement.Server.table("concerns").contains("\"contentId\":\"2003\""));
    }

    @Test
    public void setTheDefaultStation() {
        home("13800000001", "123456");
        Activity hub = start(hubIntent("2003", SANYA));
        menu(hub, "设为默认服务站");
        assertEquals("默认服务站设置成功！", awaitToast());
        SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
        // The default station is kept locally as an id, a name and a URL.
        assertEquals("2003", dpf.getStringSharedDatas("default_station_id", ""));
        assertEquals(SANYA, dpf.getStringSharedDatas("default_station", ""));
        assertEquals("https://m.shop.example/site/2003", dpf.getStringSharedDatas("default_station_url", ""));
        // The server's members table is a JSON array, and member 1001's tenantId now names the
        // default station.
        for (JsonElement member : new JsonParser().parse(replacement.Server.table("members")).getAsJsonArray()) {
            if ("1001".equals(member.getAsJsonObject().get("id").getAsString())) {
                assertEquals("2003", member.getAsJsonObject().get("tenantId").getAsString());
            }
        }
    }

    @Test
    public void aGuestIsAskedToLogInToCollectFollowOrSetTheDefault() {
        home(null, null);
        // Snapshots of both tables, compared after the guest's taps to show nothing was written.
        String concerns = replacement.Server.table("concerns");
        String follows = replacement.Server.table("follows");
        Activity hub = start(hubIntent("2001", HAIKOU));
        idleFor(500);
        // Opening the hub starts no activity; login is asked for only on the menu actions.
        assertTrue(shadowOf(hub).getNextStartedActivity() == null); // opening the hub asks nothing
        for (String entry : new String[]{"收藏", "关注公告", "设为默认服务站"}) {
            menu(hub, entry);
            Intent login = nextStarted(hub);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Each guest action starts LoginActivity with from=901.
            assertEquals(901, login.getIntExtra("from", 0));
        }
        assertEquals(concerns, replacement.Server.table("concerns"));
        assertEquals(follows, replacement.Server.table("follows"));
    }

    @Test
    public void shareTheStation() {
        home("13800000001", "123456");
        Activity hub = start(hubIntent("2001", HAIKOU));
        click(hub, R.id.shareImgv);
        assertEquals("WEIXIN 分享取消", awaitToast());

        // Without siteUrl the share is refused with a toast.
        Activity noUrl = start(hubIntent("2001", HAIKOU).putExtra("siteUrl", (String) null));
        click(noUrl, R.id.shareImgv);
        assertEquals("站点信息获取失败，无法分享！", awaitToast());
    }
}
