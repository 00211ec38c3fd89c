/*
 * Robolectric tests that follow the launcher screen through to the main screen against the
 * replacement server. One test covers a first launch through the guide, then a guest relaunch. The
 * other covers auto-login from a stored account, and what happens once the stored login time is
 * over a week old. Preferences persist within a test, so each second half depends on what the
 * first half stored.
 */
package com.ly.mycode.birdslife;

import android.app.Activity;
import android.content.Intent;

import com.ly.mycode.birdslife.login.AdActivity;
import com.ly.mycode.birdslife.login.GuideActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's start chain, as a guest and with a stored account.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsGuideThenMain_laterLaunchGoesStraightToMain() {
        Activity ad = launch();
        assertTrue(ad instanceof AdActivity);
        // the countdown runs out by itself
        idleFor(4500);
        Intent next = nextStarted(ad);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Handing off to the guide leaves the ad screen unfinished, unlike the skip path checked
        // below.
        assertFalse(ad.isFinishing());

        Activity guide = start(next);
        guide.findViewById(R.id.guide_enter).performClick();
        Intent main = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Tapping the guide's button stores first_use as false, which is what sends the next
        // launch past the guide.
        assertFalse(SharedPreferencesHelper.getInstance().getBooleanSharedDatas("first_use", true));
        start(main);

        // second start, no stored user: the skip button leads to the main screen
        Activity ad2 = launch();
        // With first_use false and no stored username, the skip button leads straight to the main
        // screen.
        ad2.findViewById(R.id.jumps).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(ad2).getComponent().getClassName());
        assertTrue(ad2.isFinishing());
    }

    @Test
    public void storedAccountLogsInAutomatically_unlessItsLoginIsAWeekOld() {
        SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
        dpf.putSharedDatas("first_use", false);
        dpf.putSharedDatas("username", "13800000001");
        // The password is stored as upper-case MD5 hex, the same form AppTestBase.home writes.
        dpf.putSharedDatas("password", MD5.md5("123456").toUpperCase());
        dpf.putSharedDatas("time", System.currentTimeMillis());
        Activity ad = launch();
        ad.findViewById(R.id.jumps).performClick();
        // awaitStarted polls instead of nextStarted, because the login is a request answered on
        // background threads before the main screen is started.
        assertEquals(MainActivity.class.getName(), awaitStarted(ad).getComponent().getClassName());
        // The token and the default station are filled in from the server's login answer.
        assertFalse(dpf.getStringSharedDatas("token", "").isEmpty());
        assertEquals("候鸟驿站·海口万绿园站", dpf.getStringSharedDatas("default_station", ""));

        dpf.putSharedDatas("token", "");
        // Eight days back is 691,200,000 ms, beyond a week.
        dpf.putSharedDatas("time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        Activity later = launch();
        later.findViewById(R.id.jumps).performClick();
        // nextStarted right after the click shows that this path starts the main screen at once,
        // without waiting for the server.
        assertEquals(MainActivity.class.getName(), nextStarted(later).getComponent().getClassName());
        // A stale login drops the stored password but keeps the username.
        assertEquals("", dpf.getStringSharedDatas("password", ""));
        assertEquals("13800000001", dpf.getStringSharedDatas("username", ""));
    }
}
