/*
 * Covers the social login paths. A QQ click leads straight to BindMobileActivity, while WeChat
 * first goes through WXEntryActivity, which then starts the bind screen. The bind screen takes a
 * phone number and the SMS code read back from replacement.Server.lastSmsCode. A new member must
 * then set a password, while an existing member goes straight to the main screen. In both tests a
 * second login with the same identity skips binding and opens the main screen.
 */
package com.ly.mycode.birdslife.login;

import android.app.Activity;
import android.content.Intent;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * QQ login through the Umeng stand-in and WeChat login through WXEntryActivity:
 * an identity not yet bound is asked for a mobile (and a password where the member has none), after
 * which the same identity goes straight in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AppTestBase {

    @Test
    public void qqLoginBindsAMobileAndSetsAPasswordThenGoesStraightIn() {
        Activity login = start(intentFor(LoginActivity.class));
        click(login, R.id.ll_qq);
        Intent toBind = awaitStarted(login);
        assertEquals(BindMobileActivity.class.getName(), toBind.getComponent().getClassName());
        // The type extra names the provider: qq here and wx for WeChat.
        assertEquals("qq", toBind.getStringExtra("type"));

        Activity bind = start(toBind);
        click(bind, R.id.btn_login);
        // With both fields empty, the missing code is what gets reported.
        assertEquals("验证码不能为空！", awaitToast());
        type(bind, R.id.et_phone, "13712345678");
        click(bind, R.id.btn_send_yzm);
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this number and then types it in.
        idleUntil(() -> replacement.Server.lastSmsCode("13712345678") != null);
        type(bind, R.id.et_yzm, replacement.Server.lastSmsCode("13712345678"));
        click(bind, R.id.btn_login);
        Intent toPassword = awaitStarted(bind);
        // 13712345678 is not a member, so a password must be set next.
        assertEquals(SettingPwdActivity.class.getName(), toPassword.getComponent().getClassName());

        Activity setPassword = start(toPassword);
        type(setPassword, R.id.et_password, "qqpass1");
        click(setPassword, R.id.btn_login1);
        assertEquals(MainActivity.class.getName(), awaitStarted(setPassword).getComponent().getClassName());
        assertFalse(SharedPreferencesHelper.getInstance().getStringSharedDatas("token", "").isEmpty());

        // The same QQ identity now goes straight to the main screen.
        Activity again = start(intentFor(LoginActivity.class));
        click(again, R.id.ll_qq);
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void weChatLoginBindsAnExistingMemberThenGoesStraightIn() {
        Activity login = start(intentFor(LoginActivity.class));
        click(login, R.id.ll_weixin);
        // The WeChat click starts WXEntryActivity; starting that activity continues the login and
        // opens the bind screen.
        Intent answer = nextStarted(login);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity wx = start(answer);
        Intent toBind = awaitStarted(wx);
        assertEquals(BindMobileActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("wx", toBind.getStringExtra("type"));

        Activity bind = start(toBind);
        type(bind, R.id.et_phone, "13800000002");
        click(bind, R.id.btn_send_yzm);
        idleUntil(() -> replacement.Server.lastSmsCode("13800000002") != null);
        type(bind, R.id.et_yzm, replacement.Server.lastSmsCode("13800000002"));
        click(bind, R.id.btn_login);
        // 13800000002 is an existing member, so binding ends at the main screen and stores that
        // number as the username.
        assertEquals(MainActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
        assertEquals("13800000002", SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));

        Activity again = start(intentFor(LoginActivity.class));
        click(again, R.id.ll_weixin);
        Activity wx2 = start(nextStarted(again));
        assertEquals(MainActivity.class.getName(), awaitStarted(wx2).getComponent().getClassName());
    }
}
