/*
 * Tests the station hub beyond its show and help feeds: experts, switching the station shown in
 * the community, joining and leaving group chats, returning to the community tab, and the station
 * and tribe pickers in post screens and tribe feeds. The station picker is never driven through
 * its own screen. The test captures the intent, builds the chosen StationDetailBean itself and
 * hands it back with receiveResult, then waits for the screens to reload for station 2002. Only
 * the tribe chooser in the last test is started and clicked. fragment() finds fragments by type,
 * including those inside child fragment managers.
 */
package com.ly.mycode.birdslife.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.mainPage.GroupFragment;
import com.ly.mycode.birdslife.mainPage.InterestTribeListActivity;
import com.ly.mycode.birdslife.mainPage.NearStationActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with a station expert, a station's group chats, and switching the station shown in the
 * community, in a post and in a tribe's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StationCommunityTest extends CommunityTestBase {

    @Test
    public void chatWithAStationExpert() {
        // Page 3 of the hub holds the experts. Selecting tab 1 of headTabLayout brings them into
        // view.
        SiteActivity site = station(3);
        ExpertFragment experts = fragment(site.getSupportFragmentManager(), ExpertFragment.class);
        ((android.support.design.widget.TabLayout) site.findViewById(R.id.headTabLayout)).getTabAt(1).select();
        awaitRow(experts.listView, "健康顾问");
        // Two experts are listed. Position 1 opens a one-to-one chat whose user id is that
        // expert's phone number.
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
        // tv_changeStaition starts NearStationActivity. Its answer is built here rather than
        // picked on screen.
        circle.getView().findViewById(R.id.tv_changeStaition).performClick();
        Intent picker = nextStarted(site);
        assertEquals(NearStationActivity.class.getName(), picker.getComponent().getClassName());

        StationResponseBean.StationDetailBean chosen = new StationResponseBean.StationDetailBean();
        chosen.setId("2002");
        chosen.setName("候鸟驿站·海口骑楼老街站");
        chosen.setUrl("https://m.shop.example/site/2002");
        // The bean goes back under siteInfo with RESULT_OK. After that the shows and their
        // categories, the helps, the hub's siteId and title, and the group chats all follow
        // station 2002.
        shadowOf(site).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("siteInfo", chosen));
        awaitRow(circle.showFragment.conListView, "骑楼老街的早茶");
        assertEquals("老街生活", circle.showFragment.tabLayout.getTabAt(0).getText());
        awaitRow(circle.showFragment2.conListView, "牙科诊所");
        assertEquals("2002", site.siteId);
        awaitText(site, "候鸟驿站·海口骑楼老街站");
        GroupChatFragment chats = fragment(site.getSupportFragmentManager(), GroupChatFragment.class);
        // The whole row text is compared: the chat name, then the join label. Station 2002 has one
        // group chat.
        assertEquals("骑楼老街美食群|加入群聊|", awaitRow(chats.listView, "骑楼老街美食群"));
        assertEquals(1, rows(chats.listView).size());
    }

    @Test
    public void joinLeaveAndOpenAStationGroupChat() {
        SiteActivity site = station(1);
        // tv_contacts opens the contacts page, and item 1 of its pager holds the station's group
        // chats.
        CircleFragment.circleFragment.getView().findViewById(R.id.tv_contacts).performClick();
        GroupFragment groups = fragment(site.getSupportFragmentManager(), GroupFragment.class);
        ((ViewPager) groups.getView().findViewById(R.id.contentPager)).setCurrentItem(1);
        GroupChatFragment chats = fragment(site.getSupportFragmentManager(), GroupChatFragment.class);
        awaitRow(chats.listView, "万绿园候鸟老乡群|加入群聊|");
        assertEquals(2, rows(chats.listView).size());

        // join belongs to a row view built from the adapter. Its text changes in place after each
        // click, and the list's own row 1 shows the same state.
        TextView join = (TextView) row(chats.listView, 1).findViewById(R.id.tv_join);
        join.performClick();
        awaitToast("加入成功");
        assertEquals("退出群聊", join.getText().toString());
        assertEquals("万绿园候鸟老乡群|退出群聊|", rows(chats.listView).get(1));
        // MyGroupFragment is reloaded by hand so the joined chat can be awaited in its list.
        MyGroupFragment mine = fragment(site.getSupportFragmentManager(), MyGroupFragment.class);
        mine.initData();
        awaitRow(mine.listView, "万绿园候鸟老乡群");
        join.performClick();
        awaitToast("退出成功");
        assertEquals("加入群聊", join.getText().toString());

        // Opening a group chat passes the group id g20102 as userId and chatType 2.
        chats.listView.performItemClick(null, 1, 1);
        Intent open = nextStarted(site);
        assertEquals(EcChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g20102", open.getStringExtra("userId"));
        assertEquals(2, open.getIntExtra("chatType", 0));
        Activity chat = start(open);
        awaitText(chat, "群聊");
        type(chat, R.id.et_sendmessage, "周末一起喝茶");
        click(chat, R.id.btn_send);
        // A sent message shows first in the chat list as 我 followed by its text.
        assertEquals("我|周末一起喝茶|", rows((android.widget.ListView) chat.findViewById(R.id.listview)).get(0));
    }

    @Test
    public void backToTheCommunityTab() {
        station(1);
        CircleFragment circle = CircleFragment.circleFragment;
        awaitRow(circle.showFragment.conListView, "清补凉");
        // The hub's tab bar is child 1 of the circle view's grandparent.
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout)
                ((android.view.ViewGroup) circle.getView().getParent().getParent()).getChildAt(1);
        tabs.getTabAt(3).select();  // 服务: the site's pager lets the community page's view go
        // The idle gives the pager time to drop the community view before the tab is selected
        // again.
        idleFor(1000);
        tabs.getTabAt(1).select();
        awaitRow(circle.showFragment.conListView, "清补凉");
        // Coming back rebuilds the community view with its three-page pager and its shows.
        assertEquals(3, ((ViewPager) circle.getView().findViewById(R.id.id_page_vp)).getAdapter().getCount());
    }

    /** Answers the station picker a post screen opened with station 2002. */
    private void pickStation2002(Activity post) {
        // This works the same way for show and help post screens. Only id and name are set, and
        // the screen's title is awaited to confirm the switch.
        post.findViewById(R.id.tv_switch).performClick();
        Intent picker = nextStarted(post);
        assertEquals(NearStationActivity.class.getName(), picker.getComponent().getClassName());
        StationResponseBean.StationDetailBean chosen = new StationResponseBean.StationDetailBean();
        chosen.setId("2002");
        chosen.setName("候鸟驿站·海口骑楼老街站");
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("siteInfo", chosen));
        awaitText(post, "候鸟驿站·海口骑楼老街站");
    }

    @Test
    public void postingSwitchesTheStation() {
        SiteActivity site = station(1);
        CircleFragment circle = CircleFragment.circleFragment;
        awaitRow(circle.showFragment.conListView, "清补凉");
        circle.showFragment.add_img.performClick();
        Activity send = start(nextStarted(site));
        awaitText(send, "美食");
        // After the switch, the category buttons are those of station 2002, so 手作 (category 70004)
        // can be chosen.
        pickStation2002(send);
        awaitText(send, "手作");
        viewWithText(send.findViewById(R.id.radioGroup), "手作").performClick();
        type(send, R.id.et_description, "老街的竹编");
        click(send, R.id.tv_title_right);
        awaitToast("发布成功");
        com.google.gson.JsonObject show = rows("shows", "description", "老街的竹编").get(0);
        // The show is stored under station 2002 rather than 2001, where the screen was opened.
        assertEquals("2002", show.get("stationId").getAsString());
        assertEquals("70004", show.get("showClassifyId").getAsString());

        // The help post screen switches station the same way. 邻里互助 is category 70013 there.
        awaitRow(circle.showFragment2.conListView, "修自行车");
        circle.showFragment2.add_img.performClick();
        Activity ask = start(nextStarted(site));
        awaitText(ask, "生活求助");
        pickStation2002(ask);
        awaitText(ask, "邻里互助");
        viewWithText(ask.findViewById(R.id.radioGroup), "邻里互助").performClick();
        type(ask, R.id.et_content, "老街哪里能配钥匙？");
        click(ask, R.id.tv_title_right);
        awaitToast("发布求助成功");
        assertEquals("70013", rows("helps", "title", "老街哪里能配钥匙？").get(0).get("helpClassifyId").getAsString());
    }

    @Test
    public void aTribesFeedSwitchesTheTribe() {
        // Both location permissions are granted before any tribe screen opens.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        home("13800000001", "123456");
        // Index type - 1 maps type 1 to ShowActivity and type 2 to HelpActivity.
        List<Class<? extends Activity>> feeds = Arrays.asList(ShowActivity.class, HelpActivity.class);
        for (int type = 1; type <= 2; type++) {
            // as InterestTribeListActivity opens a tribe's shows (type 1) or help requests (type 2)
            Activity feed = start(intentFor(feeds.get(type - 1)).putExtra("siteId", "2001").putExtra("siteName", STATION));
            // btn_switch starts InterestTribeListActivity in choose mode, passing the feed's type.
            click(feed, R.id.btn_switch);
            Intent asked = nextStarted(feed);
            assertEquals(InterestTribeListActivity.class.getName(), asked.getComponent().getClassName());
            assertTrue(asked.getBooleanExtra("isChoose", false));
            assertEquals(type, asked.getIntExtra("type", 0));
            Activity choose = start(asked);
            android.widget.ListView near = (android.widget.ListView) choose.findViewById(R.id.list_view);
            idleUntil(() -> near.getAdapter().getCount() > 0);
            // Choosing the first tribe starts the same feed type for tribe 20001.
            near.performItemClick(null, 0, 0);
            Intent next = nextStarted(choose);
            assertEquals(feeds.get(type - 1).getName(), next.getComponent().getClassName());
            assertEquals("20001", next.getStringExtra("siteId"));
            // The chooser's result code is passed back to the old feed, which then finishes, so
            // only the new feed remains.
            shadowOf(feed).receiveResult(asked, shadowOf(choose).getResultCode(), null);
            assertTrue(feed.isFinishing());
        }
    }
}
