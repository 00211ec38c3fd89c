package com.ly.mycode.birdslife.station;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.GroupChatFragment;
import com.ly.mycode.birdslife.circle.HelpActivity;
import com.ly.mycode.birdslife.circle.MyGroupFragment;
import com.ly.mycode.birdslife.circle.ShowActivity;
import com.ly.mycode.birdslife.dataBean.StationGroupBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.mainPage.InterestTribeInfoActivity;
import com.ly.mycode.birdslife.mainPage.InterestTribeListActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's 部落 opens the default station's groups; joining one puts it under 我的群;
 * 切换 picks a nearby station; shows and helps pick their station the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTribeTest extends AppTestBase {

    private static ListView groupList(Activity info, Class<? extends Fragment> tab) {
        for (Fragment f : ((InterestTribeInfoActivity) info).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (ListView) f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no tab " + tab);
    }

    private static List<String> groups(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((StationGroupBean) list.getAdapter().getItem(i)).getGroupName());
        }
        return out;
    }

    private static String firstStation(ListAdapter adapter) {
        return ((StationResponseBean.StationDetailBean) adapter.getItem(0)).getName();
    }

    @Test
    public void tribesOfTheDefaultAndOfANearbyStation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = home("13800000001", "123456");
        click(main, R.id.tribeTv);
        Activity tribes = start(nextStarted(main));
        Intent open = nextStarted(tribes);
        assertTrue(tribes.isFinishing());
        assertEquals("2001", open.getStringExtra("siteId"));

        final Activity info = start(open);
        ((ViewPager) info.findViewById(R.id.contentPager)).setCurrentItem(1);
        final ListView station = groupList(info, GroupChatFragment.class);
        idleFor(500); // the pager settles on the tab
        idleUntil(() -> station.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("万绿园晨练群", "万绿园候鸟老乡群"), groups(station));
        station.getAdapter().getView(0, null, station).findViewById(R.id.tv_join).performClick();
        idleUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));

        ((ViewPager) info.findViewById(R.id.contentPager)).setCurrentItem(0);
        final ListView mine = groupList(info, MyGroupFragment.class);
        idleFor(500);
        idleUntil(() -> mine.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("万绿园晨练群"), groups(mine));

        // 切换: the stand-in locates in Hangzhou, so its stations lead the list.
        click(info, R.id.btn_switch);
        Intent asked = nextStarted(info);
        final Activity choose = start(asked);
        final ListView near = (ListView) choose.findViewById(R.id.list_view);
        idleUntil(() -> near.getAdapter().getCount() > 0);
        assertEquals(StationSwitchTest.XIHU, firstStation(near.getAdapter()));
        near.performItemClick(null, 0, 0);
        Intent next = nextStarted(choose);
        assertEquals(InterestTribeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("siteId"));
        assertEquals("20001", SharedPreferencesHelper.getInstance().getStringSharedDatas("default_station_id", ""));
        shadowOf(info).receiveResult(asked, shadowOf(choose).getResultCode(), null);
        assertTrue(info.isFinishing());

        final Activity groups20001 = start(next);
        ((ViewPager) groups20001.findViewById(R.id.contentPager)).setCurrentItem(1);
        final ListView station2 = groupList(groups20001, GroupChatFragment.class);
        idleFor(500);
        idleUntil(() -> station2.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("西湖徒步群", "西湖书画群"), groups(station2));
    }

    @Test
    public void showsAndHelpsPickTheirStation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home("13800000001", "123456");
        Class<?>[] targets = {ShowActivity.class, HelpActivity.class};
        for (int type = 1; type <= 2; type++) {
            // As ShowActivity's and HelpActivity's station buttons ask for it.
            final Activity choose = start(intentFor(InterestTribeListActivity.class)
                    .putExtra("isChoose", true).putExtra("type", type));
            final ListView near = (ListView) choose.findViewById(R.id.list_view);
            idleUntil(() -> near.getAdapter().getCount() > 0);
            near.performItemClick(null, 1, 1);
            Intent next = nextStarted(choose);
            assertEquals(targets[type - 1].getName(), next.getComponent().getClassName());
            assertEquals("20002", next.getStringExtra("siteId"));
            assertEquals(StationSwitchTest.QIANJIANG, next.getStringExtra("siteName"));
            assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        }
    }
}
