/*
 * Drives the 发布 screen, a two-page pager holding the member's shows and help requests. For each
 * page the test waits for the rows and opens the first item's detail Intent. It then switches on
 * edit mode with actionTv and selects rows, either on rows built from the adapter or with the
 * page's select-all button. Deletion goes through that page's delAllTv and the confirm dialog, and
 * the server's shows and helps rows are checked afterwards.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.QuestionDetailActivity;
import com.ly.mycode.birdslife.circle.ShowDetailActivity;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My published shows and help requests (我的 → 发布), each opening its detail, deleted several at a time. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends MineTestBase {

    /** The list of one tab, shown, once it has count rows. */
    private ListView tab(Activity posts, int page, int count) {
        ViewPager pager = (ViewPager) posts.findViewById(R.id.contentPager);
        pager.setCurrentItem(page);
        // Idling after the page change lets the pager create the fragment's view before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.conLv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** 删除 under the list (its tab's bottom bar), then the confirmation's 确定. */
    private void deleteSelected(Activity posts, int page) {
        ViewPager pager = (ViewPager) posts.findViewById(R.id.contentPager);
        // delAllTv is searched in that page's fragment view, because each tab has its own bottom
        // bar with the same id.
        click(((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.delAllTv));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static View row(ListView list, int i) {
        // A detached row from the adapter. Clicking its select button marks the underlying item,
        // and deleteSelected then acts on that item.
        return list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
    }

    @Test
    public void myShowsAndHelpRequestsDeleted() {
        mineTab("13800000001", "123456");
        Activity posts = vip("发布");
        ListView shows = tab(posts, 0, 3);
        assertEquals("玉带滩落日", ((TopicBean) shows.getAdapter().getItem(0)).getDescription());
        assertEquals("老街夜景", ((TopicBean) shows.getAdapter().getItem(2)).getDescription());
        shows.performItemClick(null, 0, 0);
        Intent toShow = nextStarted(posts);
        assertEquals(ShowDetailActivity.class.getName(), toShow.getComponent().getClassName());
        // Row 0 opens ShowDetailActivity with the show id 120102.
        assertEquals("120102", toShow.getStringExtra("id"));

        click(posts, R.id.actionTv);
        deleteSelected(posts, 0);
        // With nothing selected, the warning is shown without a request, so it is read at once.
        assertEquals("请选择要删除的内容！", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 1 are selected, so 2 of the 3 shows are deleted; the one left, 70105, is the
        // show from row 2.
        click(row(shows, 0).findViewById(R.id.selectImgv));
        click(row(shows, 1).findViewById(R.id.selectImgv));
        deleteSelected(posts, 0);
        assertEquals("删除成功", awaitToast());
        idleUntil(() -> shows.getAdapter().getCount() == 1);
        assertEquals(1, rows("shows", "memberId", "1001").size());
        assertEquals("70105", rows("shows", "memberId", "1001").get(0).get("id").getAsString());

        ListView helps = tab(posts, 1, 3); // with J7b's 140101, which a seeded message of 1001 points at
        assertEquals("求租一辆电动车，住两个月", ((HelpListBean) helps.getAdapter().getItem(0)).getTitle());
        helps.performItemClick(null, 0, 0);
        Intent toHelp = nextStarted(posts);
        assertEquals(QuestionDetailActivity.class.getName(), toHelp.getComponent().getClassName());
        assertEquals("120202", toHelp.getStringExtra("id"));

        click(posts, R.id.actionTv);
        ViewPager pager = (ViewPager) posts.findViewById(R.id.contentPager);
        // selectAllImgv in the help page's own view selects all 3 requests, so the list falls to 0
        // and the member keeps no help rows.
        click(((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.selectAllImgv));
        deleteSelected(posts, 1);
        assertEquals("删除成功", awaitToast());
        idleUntil(() -> helps.getAdapter().getCount() == 0);
        assertTrue(rows("helps", "memberId", "1001").isEmpty());
    }
}
