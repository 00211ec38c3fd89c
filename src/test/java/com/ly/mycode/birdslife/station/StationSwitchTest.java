package com.ly.mycode.birdslife.station;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.mainPage.CityGroupActivity;
import com.ly.mycode.birdslife.mainPage.DianpuFragment;
import com.ly.mycode.birdslife.mainPage.NearStationActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.mainPage.SiteServiceFragment;
import com.ly.mycode.birdslife.mainPage.StationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby stations on the map, all stations by city, and the station service tab switching station
 * or shop, each ending back on the station hub.
 */
@RunWith(RobolectricTestRunner.class)
public class StationSwitchTest extends AppTestBase {

    static final String XIHU = "候鸟驿站·杭州西湖站";
    static final String QIANJIANG = "候鸟驿站·杭州钱江新城站";

    private void menu(Activity hub, String label) {
        click(hub, R.id.moreImgv);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        list.performItemClick(null, Arrays.asList(texts(list.getAdapter())).indexOf(label), 0);
    }

    private static String[] texts(ListAdapter adapter) {
        String[] out = new String[adapter.getCount()];
        for (int i = 0; i < out.length; i++) {
            Object item = adapter.getItem(i);
            out[i] = item instanceof StationResponseBean.StationDetailBean
                    ? ((StationResponseBean.StationDetailBean) item).getName()
                    : item instanceof com.ly.mycode.birdslife.dataBean.AreaBean
                    ? ((com.ly.mycode.birdslife.dataBean.AreaBean) item).getName() : String.valueOf(item);
        }
        return out;
    }

    private static ListAdapter listOf(final Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    /** The picker's answer goes back to the screen that asked for it. */
    private static void answer(Activity caller, Intent asked, Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static void assertOnStation(Activity hub, String id, String name) {
        assertEquals(name, ((TextView) hub.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("https://m.shop.example/site/" + id + "?source=app",
                shadowOf((WebView) hub.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(id, ((SiteActivity) hub).siteId);
    }

    @Test
    public void nearbyStationsOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home("13800000001", "123456");
        Activity hub = start(StationHubTest.hubIntent("2001", StationHubTest.HAIKOU));
        menu(hub, "附近服务站");
        Intent asked = nextStarted(hub);
        assertEquals(NearStationActivity.class.getName(), asked.getComponent().getClassName());

        // The stand-in locates in Hangzhou: its two stations come first, the own position last.
        final Activity near = start(asked);
        final MapView map = (MapView) near.findViewById(R.id.mapView);
        idleUntil(() -> map.getChildCount() == 8);
        map.getChildAt(0).performClick();
        View window = map.getChildAt(map.getChildCount() - 1);
        assertEquals(XIHU, ((TextView) window.findViewById(R.id.stationNameTv)).getText().toString());
        map.getChildAt(1).performClick();
        window = map.getChildAt(map.getChildCount() - 1);
        assertEquals(QIANJIANG, ((TextView) window.findViewById(R.id.stationNameTv)).getText().toString());
        window.performClick();
        answer(hub, asked, near);
        assertOnStation(hub, "20002", QIANJIANG);
    }

    @Test
    public void allStationsByCity() {
        home("13800000001", "123456");
        Activity hub = start(StationHubTest.hubIntent("2001", StationHubTest.HAIKOU));
        menu(hub, "所有服务站");
        Intent asked = nextStarted(hub);
        assertEquals(CityGroupActivity.class.getName(), asked.getComponent().getClassName());
        final Activity cities = start(asked);
        idleUntil(() -> listOf(cities, R.id.listv).getCount() > 0);
        assertEquals(Arrays.asList("杭州市", "海口市", "昆明市", "琼海市", "三亚市"),
                Arrays.asList(texts(listOf(cities, R.id.listv))));

        ((ListView) cities.findViewById(R.id.listv)).performItemClick(null, 0, 0);
        Intent city = nextStarted(cities);
        assertEquals("330100", city.getStringExtra("areaId"));
        final Activity stations = start(city);
        idleUntil(() -> listOf(stations, R.id.listview).getCount() > 0);
        assertEquals(Arrays.asList(XIHU, QIANJIANG), Arrays.asList(texts(listOf(stations, R.id.listview))));

        click(stations, R.id.searchImgv);
        ((EditText) stations.findViewById(R.id.searcEditv)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", awaitToast());
        type(stations, R.id.searcEditv, "钱江");
        ((EditText) stations.findViewById(R.id.searcEditv)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList(QIANJIANG), Arrays.asList(texts(listOf(stations, R.id.listview))));

        ((ListView) stations.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        answer(cities, city, stations);
        answer(hub, asked, cities);
        assertOnStation(hub, "20002", QIANJIANG);
    }

    private static View tab(Activity hub, Class<? extends Fragment> page) {
        for (Fragment f : ((SiteActivity) hub).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theServiceTabSwitchesStationOrShop() {
        home("13800000001", "123456");
        Activity hub = start(StationHubTest.hubIntent("2001", StationHubTest.HAIKOU).putExtra("pageTag", 3));
        View tab = tab(hub, SiteServiceFragment.class);
        assertEquals(StationHubTest.HAIKOU, shown(tab, R.id.titleTv));
        tab.findViewById(R.id.tv_changeStaition).performClick();
        Intent asked = nextStarted(hub);
        assertEquals(NearStationActivity.class.getName(), asked.getComponent().getClassName());
        // What the map answers (see nearbyStationsOnTheMap).
        StationResponseBean.StationDetailBean picked = new StationResponseBean.StationDetailBean();
        picked.setId("20001");
        picked.setName(XIHU);
        picked.setUrl("https://m.shop.example/site/20001");
        shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("siteInfo", picked));
        assertEquals(XIHU, shown(tab, R.id.titleTv));
        assertEquals("20001", ((SiteActivity) hub).siteId);

        // A service zone of shops (the home's zones): the header picks one of them.
        ArrayList<ServiceZoneBean> shops = new ArrayList<>();
        for (String[] s : new String[][]{{"3001", "候鸟鲜果铺"}, {"3002", "候鸟便利店"}}) {
            ServiceZoneBean zone = new ServiceZoneBean();
            zone.setShopId(s[0]);
            zone.setName(s[1]);
            shops.add(zone);
        }
        Activity zone = start(new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class)
                .putExtra("siteId", "3001").putExtra("siteName", "候鸟鲜果铺").putExtra("pageTag", 3)
                .putExtra("isNormalSite", false).putExtra("shopList", shops));
        View zoneTab = tab(zone, SiteServiceFragment.class);
        View shopTab = tab(zone, DianpuFragment.class);
        idleUntil(() -> "候鸟鲜果铺".equals(shown(shopTab, R.id.tv_name)));
        zoneTab.findViewById(R.id.tv_changeStaition).performClick();
        assertEquals(null, shadowOf(zone).getNextStartedActivity());
        zoneTab.findViewById(R.id.topTypeLayout).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView list = (ListView) pick.findViewById(R.id.listview);
        assertEquals(Arrays.asList("候鸟鲜果铺", "候鸟便利店"), namesOf(list.getAdapter()));
        list.performItemClick(null, 1, 1);
        assertEquals("候鸟便利店", shown(zoneTab, R.id.tv_site_name));
        assertEquals("3002", ((SiteActivity) zone).siteId);
        // the shop tab beside it is told too, and shows the shop picked
        idleUntil(() -> "候鸟便利店".equals(shown(shopTab, R.id.tv_name)));
    }

    private static List<String> namesOf(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ServiceZoneBean) adapter.getItem(i)).getName());
        return out;
    }
}
