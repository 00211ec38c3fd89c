/*
 * Robolectric tests cover MainActivity's home tab and the screens its entries start: the banner
 * pager, the plate and flash-sale lists, the service zone grid, a banner's web page and its
 * JavaScript bridge, a screen turn, the new-member gift dialog and the gift centre on the 我的 tab.
 * Each test builds the home with an account, or with nulls for a guest. It waits for the lists
 * that load later, clicks an entry and asserts the class and extras of the intent started next. It
 * starts that intent when the next screen needs checking too. assertGoods checks that an intent
 * opens ShopHtmlActivity with a given goods id.
 */
package com.ly.mycode.birdslife.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.BaseWebviewActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.mainPage.HtmlActivity;
import com.ly.mycode.birdslife.mainPage.MiaoshaListActivity;
import com.ly.mycode.birdslife.mainPage.PlateListActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.GiftcenterActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (banners and plates), flash sales, a plate, a banner page and the new-member gift
 * page, and the gift centre from 我的.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsBannersFlashSalesAndPlates() {
        MainActivity main = home(null, null);
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp_hottest);
        // The pager's adapter is set only once the banner data arrives; reading the count before
        // then would hit a null adapter.
        idleUntil(() -> banners.getAdapter() != null);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("候鸟过冬季·海南旅居特惠", ((TextView) main.findViewById(R.id.headTipTv)).getText().toString());
        RecyclerView lvju = rows(main, R.id.lvjuRv, 2);
        rows(main, R.id.miaoshaRv, 3); // the fourth sale has ended
        rows(main, R.id.lvyouRv, 2);
        viewWithText(lvju, "三亚旅居");

        // a banner opens its page
        banners.getChildAt(0).performClick();
        Intent page = nextStarted(main);
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        WebView web = (WebView) start(page).findViewById(R.id.webView);
        // Comparing the whole URL pins both the host and the source=app query.
        assertEquals("https://m.shop.example/event/lvju?source=app", shadowOf(web).getLastLoadedUrl());

        // the service zone: its entries open the first special-zone shop with the others to switch to
        final GridView zone = (GridView) main.findViewById(R.id.zoneGridView);
        // The grid is clicked by position, so its items must be in place first.
        settle();
        // The click passes no view, only position 1, yet siteId must equal the first shop in the
        // list passed along. The entry clicked does not pick the shop that is opened first.
        zone.performItemClick(null, 1, 1);
        Intent site = nextStarted(main);
        assertEquals(SiteActivity.class.getName(), site.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        java.util.List<ServiceZoneBean> zones = (java.util.List<ServiceZoneBean>) site.getSerializableExtra("shopList");
        assertTrue(zones.size() > 1);
        assertEquals(zones.get(0).getShopId(), site.getStringExtra("siteId"));
    }

    /** A banner page asks the app for the user: its own server's pages get it, another site's page does not. */
    @Test
    public void bannerPageGivesTheUserOnlyToTheAppsOwnPages() throws Exception {
        MainActivity main = home("13800000001", "123456");
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp_hottest);
        idleUntil(() -> banners.getAdapter() != null);
        banners.getChildAt(0).performClick();
        WebView web = (WebView) start(nextStarted(main)).findViewById(R.id.webView);
        // The bridge object is reached by reflection under the name it was registered with.
        // getMethod finds only public methods, and setAccessible lets invoke work even when the
        // bridge's class itself is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("JsMethod");
        Method user = bridge.getClass().getMethod("updateToken");
        user.setAccessible(true);

        // Runs the WebViewClient's page-load callbacks so the client sees the banner page as
        // loaded before the next load.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(shadowOf(web).getLastLoadedUrl()); // the browser loads the banner's page
        // Lets the work queued for the load run before the bridge is asked for the user.
        idleFor(0);
        String token = SharedPreferencesHelper.getInstance().getStringSharedDatas("token", "");
        // The token must be non-empty; otherwise the equality below would also pass for a page
        // that is given an empty token.
        assertFalse(token.isEmpty());
        assertEquals(token, new JSONObject((String) user.invoke(bridge)).getString("token"));

        // On a page from another host the bridge still answers with both keys, but their values
        // are empty. getString would throw if either key were missing.
        web.loadUrl("https://www.travel.example/hainan"); // a link on it leads to another site
        idleFor(0);
        JSONObject other = new JSONObject((String) user.invoke(bridge));
        assertEquals("", other.getString("token"));
        assertEquals("", other.getString("userName"));
    }

    @Test
    public void turningTheScreenShowsOneTab() {
        Intent main = home(null, null).getIntent();
        // recreate() rebuilds the activity as a configuration change does. Counting the fragments
        // that are not hidden then catches a tab fragment that shows alongside the one restored by
        // the FragmentManager.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, main).setup().recreate().get();
        int shown = 0;
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void flashSalesListOpensTheGoods() {
        MainActivity main = home(null, null);
        // The tap goes to the row's convert_layout, not to the row, because that inner view
        // carries the click; row 1 is goods 10005.
        rows(main, R.id.miaoshaRv, 3).getChildAt(1).findViewById(R.id.convert_layout).performClick();
        assertGoods(nextStarted(main), "10005");

        click(main, R.id.miaoshaMoreTv);
        Intent more = nextStarted(main);
        assertEquals(MiaoshaListActivity.class.getName(), more.getComponent().getClassName());
        Activity sales = start(more);
        // The full flash-sale list also has three rows, so the ended sale is left out here as
        // well.
        RecyclerView rows = rows(sales, R.id.list_view, 3);
        viewWithText(rows, "海南椰子糖 500g");
        rows.getChildAt(0).findViewById(R.id.convert_layout).performClick();
        assertGoods(nextStarted(sales), "10001");
    }

    @Test
    public void platesOpenShopsAndGoods() {
        MainActivity main = home(null, null);
        // A travel plate row opens goods directly, while a lvju row below opens a
        // PlateListActivity for the plate's id.
        rows(main, R.id.lvyouRv, 2).getChildAt(0).performClick();
        assertGoods(nextStarted(main), "10003");

        rows(main, R.id.lvjuRv, 2).getChildAt(0).performClick();
        Intent plate = nextStarted(main);
        assertEquals(PlateListActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("10002", plate.getStringExtra("id"));
        Activity shops = start(plate);
        RecyclerView rows = rows(shops, R.id.list_view, 2);
        viewWithText(rows, "海口假日康养旅居中心");
        rows.getChildAt(0).performClick();
        Intent shop = nextStarted(shops);
        assertEquals(DianPuActivity.class.getName(), shop.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        java.util.List<ServiceZoneBean> shopList = (java.util.List<ServiceZoneBean>) shop.getSerializableExtra("shopList");
        // The shop list passed to DianPuActivity starts with the shop that was tapped, 10001.
        assertEquals("10001", shopList.get(0).getShopId());

        // a plate of goods (a coupon's categories) opens the goods; an unknown plate is an error
        Activity goods = start(intentFor(PlateListActivity.class).putExtra("id", "10004").putExtra("title", "可使用类目"));
        rows(goods, R.id.list_view, 3).getChildAt(2).performClick();
        assertGoods(nextStarted(goods), "10005");
        start(intentFor(PlateListActivity.class).putExtra("id", "99999").putExtra("title", "可使用类目"));
        // Plate 99999 starts no screen. The test waits for the error toast, which appears only
        // after the request for that plate has failed.
        idleUntil(() -> "发生错误,请重试~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newMemberGiftAndGiftCentreOpenTheEventPages() {
        MainActivity main = home("13800000002", "888888");
        // For this account the gift dialog appears after sign-in, so the test waits for it before
        // clicking its image.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.image).performClick();
        Intent page = nextStarted(main);
        assertEquals(BaseWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.shop.example/event/newgift?source=app", page.getStringExtra("url"));
        assertEquals("新人礼包", page.getStringExtra("title"));

        // The gift centre button sits on the 我的 tab, so that tab is selected first.
        click(main, R.id.tab_mine);
        click(main, R.id.btn_gift_center);
        Intent centre = nextStarted(main);
        assertEquals(GiftcenterActivity.class.getName(), centre.getComponent().getClassName());
        Activity gifts = start(centre);
        // Row 1 of the two gifts is the 重阳敬老礼 event, whose page opens with its own URL and title.
        rows(gifts, R.id.recyclerview, 2).getChildAt(1).performClick();
        Intent event = nextStarted(gifts);
        assertEquals(BaseWebviewActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("重阳敬老礼", event.getStringExtra("title"));
        assertEquals("https://m.shop.example/event/chongyang?source=app", event.getStringExtra("url"));
    }

    @Test
    public void memberWithCouponsGetsNoNewMemberGift() {
        home("13800000001", "123456");
        // Idles a full second so a gift dialog that is slow to come would still be recorded before
        // the null check.
        idleFor(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void assertGoods(Intent it, String goodsId) {
        assertEquals(ShopHtmlActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(goodsId, it.getStringExtra("goodsId"));
    }
}
