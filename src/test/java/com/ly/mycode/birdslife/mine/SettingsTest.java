/*
 * Drives the settings and invite screens reached from the 我的 tab and checks what they show and do.
 * One test writes a cache file, clears the cache through a confirm dialog, then accepts the update
 * prompt and checks that a download request was queued. The other two tests tap share on the
 * invite screen, once for a member with a link and once for a member without one, and read the
 * toast. Each test starts from mineTab, and the clicks then go through the inherited main
 * activity.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.ly.mycode.birdslife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clear the cache and update the app (SettingActivity), invite friends (InviteActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestBase {

    @Test
    public void clearCacheAndDownloadTheNewVersion() throws IOException {
        mineTab("13800000001", "123456");
        // A 4096-byte file in the cache directory guarantees a non-zero cache size before the
        // settings screen opens, so its label cannot already read 0K.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        click(main, R.id.settingImgv);
        Activity setting = start(nextStarted(main));
        assertNotEquals("0K", text(setting, R.id.tv_cache));
        click(setting, R.id.rl_clean);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear-cache prompt is the support-library AlertDialog, so it is found through
        // ShadowDialog and cast to that type; 100 ms of looper time lets the delete and the label
        // refresh run before both are checked.
        idleFor(100);
        assertFalse(junk.exists());
        assertEquals("0K", text(setting, R.id.tv_cache));

        click(setting, R.id.rl_version);
        // The update dialog appears only after the version check returns, hence the wait; its
        // message must name version 1.1.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("1.1"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("正在后台下载新版本", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the update enqueues exactly one request with the system DownloadManager, and
        // its shadow counts it.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void inviteSharesTheMembersLink() {
        mineTab("13800000001", "123456");
        click(main, R.id.inviteid);
        Activity invite = start(nextStarted(main));
        assertEquals("候鸟小李", text(invite, R.id.tv_nickName));
        click(invite, R.id.btn_share);
        // For the member with a link, sharing ends with a cancel toast for the WEIXIN platform.
        assertEquals("WEIXIN 分享取消", awaitToast());
    }

    @Test
    public void inviteWithoutALink() {
        mineTab("13800000002", "888888");
        click(main, R.id.inviteid);
        Activity invite = start(nextStarted(main));
        click(invite, R.id.btn_share);
        // This member has no share link, so the screen shows a toast instead of starting a share.
        assertEquals("没有内容链接分享", awaitToast());
    }
}
