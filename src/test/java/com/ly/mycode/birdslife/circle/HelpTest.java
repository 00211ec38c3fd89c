/*
 * Tests the help-request screens of station 2001 under Robolectric. Each test opens the station
 * hub through station(), acts through clicks, typing and picking, and then checks the screen, the
 * intents started and the server rows left behind. helps() is the shared entry: it waits for the
 * first category's requests before returning, so no test reads an empty adapter. All waits use
 * awaitRow, awaitText and awaitToast, because loads finish on later looper turns.
 */
package com.ly.mycode.birdslife.circle;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help requests (求助), their answers, and the station's Q&A list with its 发布. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends CommunityTestBase {

    /**
     * Opens page 1, the community page, and takes the help fragment that the circle fragment holds
     * in its static field. Waiting for 修自行车 makes sure the first tab's rows have arrived.
     */
    private HelpFragment helps() {
        station(1);
        HelpFragment helps = CircleFragment.circleFragment.showFragment2;
        awaitRow(helps.conListView, "修自行车");
        return helps;
    }

    @Test
    public void helpsByCategoryAndFollowingOne() {
        HelpFragment helps = helps();
        // Station 2001 has two help categories, and the first category holds exactly two requests.
        assertEquals(2, helps.tabLayout.getTabCount());
        assertEquals(2, rows(helps.conListView).size());
        // awaitRow returns the whole row text, so contains checks that the author shown in that
        // same row is 鲜果铺掌柜.
        assertTrue(awaitRow(helps.conListView, "电饭煲").contains("鲜果铺掌柜"));
        helps.tabLayout.getTabAt(1).select();
        awaitRow(helps.conListView, "美兰机场");
        awaitText(helps.getActivity(), "关注");

        // Following works per category. The follow row written has followType helpType and the
        // station's id, and a second click deletes it.
        helps.ll_gz.performClick();
        awaitText(helps.getActivity(), "取消关注");
        // get(0) throws when no row was written, so it also checks that the row exists.
        JsonObject follow = rows("follows", "contentId", "70012").get(0);
        assertEquals("helpType", follow.get("followType").getAsString());
        assertEquals("2001", follow.get("stationId").getAsString());
        helps.ll_gz.performClick();
        awaitText(helps.getActivity(), "关注");
        assertTrue(rows("follows", "contentId", "70012").isEmpty());
    }

    @Test
    public void searchHelps() {
        station(1);
        CircleFragment circle = CircleFragment.circleFragment;
        awaitRow(circle.showFragment2.conListView, "修自行车");
        // tv_help switches the page to help requests, so the search icon opens HelpSearchActivity
        // rather than the show search.
        circle.getView().findViewById(R.id.tv_help).performClick();
        circle.getView().findViewById(R.id.iv_search).performClick();
        Activity search = start(nextStarted(circle.getActivity()));
        assertEquals(HelpSearchActivity.class, search.getClass());
        // Searching with the box empty only gives a toast.
        click(search, R.id.serchTv);
        awaitToast("请输入搜索关键字");
        type(search, R.id.searchEditv, "自行车");
        click(search, R.id.serchTv);
        awaitRow(((HelpSearchActivity) search).conListView, "修自行车");
        assertEquals(1, rows(((HelpSearchActivity) search).conListView).size());
    }

    @Test
    public void postAHelpRequestWithAPhoto() {
        // Two pictures are served to the picker through MediaStoreStandIn before the screen opens,
        // so its grid has items to tick.
        MediaStoreStandIn.pictures(2);
        HelpFragment helps = helps();
        helps.add_img.performClick();
        Activity send = start(nextStarted(helps.getActivity()));
        awaitText(send, "生活求助");
        // tapAdd taps the add tile in the grid's last cell. pick ticks one picture and presses
        // 完成(1/9).
        tapAdd(send, R.id.recycler_pic);
        pick(send, 1);
        type(send, R.id.et_content, "谁能帮忙取个快递？");
        click(send, R.id.tv_title_right);
        awaitToast("发布求助成功");
        // The new request is stored under category 70011 with one picture in picList.
        JsonObject row = rows("helps", "title", "谁能帮忙取个快递？").get(0);
        assertEquals("70011", row.get("helpClassifyId").getAsString());
        assertEquals(1, row.getAsJsonArray("picList").size());
        // initData(1) reloads the first page of the list so the new request can be awaited there.
        helps.initData(1);
        awaitRow(helps.conListView, "取个快递");
    }

    @Test
    public void readAHelpRequestCollectItAndChat() {
        HelpFragment helps = helps();
        // Position 1 is the rice cooker request. Its detail lists two answers.
        helps.conListView.performItemClick(null, 1, 1);
        Activity detail = start(nextStarted(helps.getActivity()));
        awaitRow(((QuestionDetailActivity) detail).conListView, "我家有一个");
        assertEquals(2, rows(((QuestionDetailActivity) detail).conListView).size());
        awaitText(detail, "谁家有多余的电饭煲借用几天？");

        // Collecting writes a concerns row of type help for request 70401.
        click(detail, R.id.cb_collect);
        awaitToast("收藏成功");
        assertEquals("help", rows("concerns", "contentId", "70401").get(0).get("concernType").getAsString());

        // The chat intent is only checked, not started. Its user id is the author's phone number.
        click(detail, R.id.ll_chat);
        Intent chat = nextStarted(detail);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002", chat.getStringExtra("userId"));
    }

    @Test
    public void answerAHelpRequest() {
        HelpFragment helps = helps();
        // Position 0 is the bicycle request.
        helps.conListView.performItemClick(null, 0, 0);
        Activity detail = start(nextStarted(helps.getActivity()));
        awaitText(detail, "附近哪里可以修自行车？");
        click(detail, R.id.ll_answer);
        // The captured intent starts the answer screen and is later handed back to detail as the
        // request of the result.
        Intent toAnswer = nextStarted(detail);
        Activity answer = start(toAnswer);
        // Sending with the box empty is refused with a toast.
        click(answer, R.id.tv_send);
        awaitToast("请输入求助内容");
        type(answer, R.id.et_content, "骑楼老街口有家修车铺");
        click(answer, R.id.tv_send);
        awaitToast("回复成功");
        // A sent reply sets RESULT_OK, and its answer row holds member 1001 under request 70402.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(answer).getResultCode());
        assertEquals("1001", rows("answers", "helpId", "70402").get(0).get("memberId").getAsString());
        // These activities are started by hand, so the result is passed to detail through
        // receiveResult. Detail then lists the new answer.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(toAnswer, Activity.RESULT_OK, null);
        awaitRow(((QuestionDetailActivity) detail).conListView, "修车铺");
    }

    @Test
    public void theStationsQuestionsAndAnswers() {
        // Page 3 of the hub holds the Q&A fragment. fragment() finds it by type, searching child
        // fragment managers as well.
        SiteActivity site = station(3);
        QusetionFragment qa = fragment(site.getSupportFragmentManager(), QusetionFragment.class);
        awaitRow(qa.conListView, "异地就医");
        assertEquals(2, rows(qa.conListView).size());
        // The first Q&A tab, 健康咨询, has two questions and the second tab has one.
        assertEquals("健康咨询", qa.tabLayout.getTabAt(0).getText());
        qa.tabLayout.getTabAt(1).select();
        awaitRow(qa.conListView, "押金");
        assertEquals(1, rows(qa.conListView).size());
        // 发布 on the Q&A page opens the same SendHelpActivity that help requests use.
        qa.add_img.performClick();
        assertEquals(SendHelpActivity.class.getName(), nextStarted(site).getComponent().getClassName());
    }
}
