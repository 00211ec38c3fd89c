package com.ly.mycode.birdslife.circle;

import android.content.Intent;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.mainPage.NearStationActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** jobs-2 H1 (chat with a station expert) and H3 (switch the station shown in the community). */
@RunWith(RobolectricTestRunner.class)
public class StationCommunityTest extends CommunityTestBase {

    @Test
    public void chatWithAStationExpert() {
        SiteActivity site = station(3);
        ExpertFragment experts = fragment(site.getSupportFragmentManager(), ExpertFragment.class);
        ((android.support.design.widget.TabLayout) site.findViewById(R.id.headTabLayout)).getTabAt(1).select();
        awaitRow(experts.listView, "健康顾问");
        assertEquals(2, rows(experts.listView).size());
        experts.listView.performItemClick(null, 1, 1);
        Intent chat = nextStarted(site);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000003", chat.getStringExtra("userId"));
    }

    @Test
    public void switchTheStation() {
        SiteActivity site = station(1);
        CircleFragment circle = CircleFragment.circleFragment;
        awaitRow(circle.showFragment.conListView, "清补凉");
        circle.getView().findViewById(R.id.tv_changeStaition).performClick();
        Intent picker = nextStarted(site);
        assertEquals(NearStationActivity.class.getName(), picker.getComponent().getClassName());

        StationResponseBean.StationDetailBean chosen = new StationResponseBean.StationDetailBean();
        chosen.setId("2002");
        chosen.setName("候鸟驿站·海口骑楼老街站");
        chosen.setUrl("https://m.shop.example/site/2002");
        shadowOf(site).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("siteInfo", chosen));
        awaitRow(circle.showFragment.conListView, "骑楼老街的早茶");
        assertEquals("老街生活", circle.showFragment.tabLayout.getTabAt(0).getText());
        awaitRow(circle.showFragment2.conListView, "牙科诊所");
        assertEquals("2002", site.siteId);
        awaitText(site, "候鸟驿站·海口骑楼老街站");
    }
}
