/*
 * Tests the show feed on the community page of station 2001. feed() opens the hub on page 1 and
 * waits for the first category's shows. Each test then likes, comments, collects, follows,
 * searches or posts through list rows and dialogs, and checks toasts, row texts and server rows.
 * rows() joins the visible non-empty texts of each row with "|", so a string like 驿站门口这家|1|0|
 * reads as the description, then the like count, then the comment count. row() builds a new view
 * from the adapter, and that view's buttons act on the screen's list.
 */
package com.ly.mycode.birdslife.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.foamtrace.photopicker.PhotoPreviewActivity;
import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A station's shows (秀) in its community tab. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest extends CommunityTestBase {

    /**
     * Waiting for 清补凉 makes sure the first category's shows are loaded before a test uses the
     * fragment.
     */
    private ShowFragment feed() {
        station(1);
        ShowFragment shows = CircleFragment.circleFragment.showFragment;
        awaitRow(shows.conListView, "清补凉");
        return shows;
    }

    @Test
    public void feedByCategoryWithItsMedia() {
        ShowFragment shows = feed();
        // There are two show categories, the first is 美食, and it holds two shows.
        assertEquals(2, shows.tabLayout.getTabCount());
        assertEquals("美食", shows.tabLayout.getTabAt(0).getText());
        assertEquals(2, rows(shows.conListView).size());
        // The trailing "|" makes 鲜果铺掌柜 match only as a whole text, not as the start of a longer
        // one.
        assertTrue(rows(shows.conListView).get(1).contains("鲜果铺掌柜|"));

        // A new view of row 1 gives access to its media grid. Clicking picture 1 starts
        // PhotoPreviewActivity, which is only checked by its intent.
        GridView media = (GridView) row(shows.conListView, 1).findViewById(R.id.gridView);
        media.performItemClick(media.getChildAt(0), 1, 1);
        Intent preview = nextStarted(shows.getActivity());
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        shows.tabLayout.getTabAt(1).select();
        awaitRow(shows.conListView, "傍晚的海边");
        assertEquals(1, rows(shows.conListView).size());
    }

    @Test
    public void searchShows() {
        station(1);
        CircleFragment circle = CircleFragment.circleFragment;
        awaitRow(circle.showFragment.conListView, "清补凉");
        // Because tv_help was not tapped, the search icon opens ShowSearchActivity.
        circle.getView().findViewById(R.id.iv_search).performClick();
        Activity search = start(nextStarted(circle.getActivity()));
        click(search, R.id.serchTv);
        awaitToast("请输入搜索关键字");
        type(search, R.id.searchEditv, "椰子");
        click(search, R.id.serchTv);
        ShowSearchActivity s = (ShowSearchActivity) search;
        // startsWith checks that the author is the first text of the matching row.
        assertTrue(awaitRow(s.conListView, "椰子鸡").startsWith("鲜果铺掌柜"));
        assertEquals(1, rows(s.conListView).size());
        // A keyword with no match ends with the 没有内容 toast.
        type(search, R.id.searchEditv, "没有这道菜");
        click(search, R.id.serchTv);
        awaitToast("没有内容");
    }

    @Test
    public void likeAndUnlike() {
        ShowFragment shows = feed();
        // The like goes to the first show, 70102, and writes one showPraises row.
        row(shows.conListView, 0).findViewById(R.id.cb_prise).performClick();
        awaitToast("点赞成功");
        assertEquals(1, rows("showPraises", "showStationId", "70102").size());
        shows.initData(1);
        // After the reload, the counts read |1|0|: one like and no comments.
        awaitRow(shows.conListView, "驿站门口这家|1|0|收藏|候鸟小李|");

        // A second click on the same button removes the like, and the showPraises row is gone.
        row(shows.conListView, 0).findViewById(R.id.cb_prise).performClick();
        awaitToast("取消成功！");
        assertEquals(0, rows("showPraises", "showStationId", "70102").size());
    }

    @Test
    public void comment() {
        ShowFragment shows = feed();
        // iv_chat opens the comment dialog. clickInDialog idles the main looper, so the empty-text
        // toast can be read at once.
        row(shows.conListView, 0).findViewById(R.id.iv_chat).performClick();
        clickInDialog("完成");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        row(shows.conListView, 0).findViewById(R.id.iv_chat).performClick();
        // The comment text goes into the fragment's etName box, which the dialog shows.
        shows.etName.setText("下次带我去");
        clickInDialog("完成");
        awaitToast("评论成功");
        assertEquals("下次带我去", rows("showComments", "showStationId", "70102").get(0).get("content").getAsString());
        // The counts now read |0|1|: no likes and one comment.
        awaitRow(shows.conListView, "驿站门口这家|0|1|");
    }

    @Test
    public void collectAndUncollect() {
        ShowFragment shows = feed();
        // Collecting writes a concerns row of type showStation for 70102, and the second click
        // removes it.
        row(shows.conListView, 0).findViewById(R.id.cb_collect).performClick();
        awaitToast("收藏成功");
        assertEquals("showStation", rows("concerns", "contentId", "70102").get(0).get("concernType").getAsString());
        row(shows.conListView, 0).findViewById(R.id.cb_collect).performClick();
        awaitToast("取消成功");
        assertTrue(rows("concerns", "contentId", "70102").isEmpty());
    }

    @Test
    public void followTheAuthor() {
        ShowFragment shows = feed();
        // The avatar of row 1 opens a dialog, and 关注 there follows member 1002 as type member.
        row(shows.conListView, 1).findViewById(R.id.head_img).performClick();
        clickInDialog("关注");
        awaitToast("关注成功");
        assertEquals("member", rows("follows", "contentId", "1002").get(0).get("followType").getAsString());
        // Only the count is awaited after the reload. The row is then built again, so the second
        // dialog comes from reloaded data and offers 取消关注.
        shows.initData(1);
        idleUntil(() -> shows.conListView.getAdapter().getCount() == 2);
        row(shows.conListView, 1).findViewById(R.id.head_img).performClick();
        clickInDialog("取消关注");
        awaitToast("关注取消成功！");
        assertTrue(rows("follows", "contentId", "1002").isEmpty());
    }

    @Test
    public void showFromANotificationToItsStation() {
        MainActivity main = home("13800000001", "123456");
        main.findViewById(R.id.tab_msg).performClick();
        ListView[] list = new ListView[1];
        // The one-element array lets the lambda keep the list it finds. findViewById can give null
        // until the message tab has loaded, and the wait ends once there are three notices.
        idleUntil(() -> (list[0] = (ListView) main.findViewById(R.id.contentListview)) != null && list[0].getAdapter().getCount() == 3);
        list[0].performItemClick(null, 2, 2);  // the comment on my show, oldest of the three
        Activity detail = start(nextStarted(main));
        awaitText(detail, "老街夜景");
        // tv_intoSite opens the hub of the show's own station, 2002.
        click(detail, R.id.tv_intoSite);
        Intent site = nextStarted(detail);
        assertEquals(SiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("2002", site.getStringExtra("siteId"));
    }

    @Test
    public void postAShowWithPhotosAndAVoiceNote() {
        // Ten pictures are served so that picking all ten goes one over the limit of nine.
        MediaStoreStandIn.pictures(10);
        ShowFragment shows = feed();
        shows.add_img.performClick();
        Activity send = start(nextStarted(shows.getActivity()));
        awaitText(send, "美食");
        tapAdd(send, R.id.recycler_pic);
        // pick ticks ten items but presses 完成(9/9), because its count is capped at Math.min(10, 9)
        // = 9. The tenth tick gives the limit toast.
        pick(send, 10);
        assertEquals("你最多可以选择9张图片", ShadowToast.getTextOfLatestToast());
        // record() fills the recording file itself because Robolectric's MediaRecorder writes
        // nothing.
        tapAdd(send, R.id.recycler_voice);
        record();
        // one voice note: its grid now holds the recording and no add cell for a second
        assertEquals(1, ((RecyclerView) send.findViewById(R.id.recycler_voice)).getAdapter().getItemCount());
        type(send, R.id.et_description, "驿站的晚霞");
        click(send, R.id.tv_title_right);
        awaitToast("发布成功");
        assertTrue(send.isFinishing());
        // Nine pictures plus one voice note make ten attaches, with the audio at index 9.
        JsonObject row = rows("shows", "description", "驿站的晚霞").get(0);
        assertEquals("2001", row.get("stationId").getAsString());
        assertEquals("70001", row.get("showClassifyId").getAsString());
        assertEquals(10, row.getAsJsonArray("showAttaches").size());
        assertEquals("audio", row.getAsJsonArray("showAttaches").get(9).getAsJsonObject().get("type").getAsString());
        shows.initData(1);
        // The posted show is listed with the signed-in member 候鸟小李 as its first text.
        assertTrue(awaitRow(shows.conListView, "驿站的晚霞").startsWith("候鸟小李|"));
    }

    @Test
    public void postingNeedsLogin() {
        // The screen is started straight from an intent without home(), so no one is signed in and
        // sending opens LoginActivity.
        Activity send = start(intentFor(SendShowActivity.class).putExtra("siteId", "2001")
                .putExtra("showClassifyId", "70001").putExtra("siteName", STATION));
        click(send, R.id.tv_title_right);
        assertEquals(LoginActivity.class.getName(), nextStarted(send).getComponent().getClassName());
    }
}
