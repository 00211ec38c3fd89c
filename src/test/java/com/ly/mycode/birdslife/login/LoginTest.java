/*
 * Drives LoginActivity under Robolectric by filling the fields and pressing login, then checks the
 * toast, the next started activity and what SharedPreferencesHelper has stored. Validation reports
 * an empty account first, then an empty password, then wrong credentials, and each failure leaves
 * the screen open.
 */
package com.ly.mycode.birdslife.login;

import android.app.Activity;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with account and password, and log in again for a screen when the session has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void loginWithAccountAndPassword() {
        Activity login = start(intentFor(LoginActivity.class));
        // With both fields empty, only the missing account is reported.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", awaitToast());
        type(login, R.id.et_username, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", awaitToast());

        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        assertEquals("账号或密码错误", awaitToast());
        // A rejected login keeps the screen running.
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // On success the main screen starts and the login screen finishes itself.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
        assertFalse(dpf.getStringSharedDatas("token", "").isEmpty());
        assertEquals("13800000001", dpf.getStringSharedDatas("username", ""));
        // the password is kept only as the digest that login sends
        assertEquals(MD5.md5("123456").toUpperCase(), dpf.getStringSharedDatas("password", ""));
        // A default station id is stored at login along with the token and the username.
        assertFalse(dpf.getStringSharedDatas("default_station_id", "").isEmpty());
    }

    @Test
    public void reloginReturnsToTheScreenThatAskedForIt() {
        // A from value of 901 marks a screen asking for a fresh login. On success this screen
        // finishes with RESULT_OK instead of starting the main screen.
        Activity login = start(intentFor(LoginActivity.class).putExtra("from", 901));
        type(login, R.id.et_username, "13800000002");
        type(login, R.id.et_password, "888888");
        click(login, R.id.btn_login);
        idleUntil(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The is_shop flag is stored true for 13800000002, the shop account used by the content
        // tests.
        assertTrue(SharedPreferencesHelper.getInstance().getBooleanSharedDatas("is_shop", false));
    }
}
