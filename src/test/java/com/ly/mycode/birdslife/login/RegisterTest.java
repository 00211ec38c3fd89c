/*
 * Walks the two phone-verified flows, which share screens: a phone screen, then the SMS-code
 * screen filled by typeSmsCode, then a password screen. The type extra tells the code screen which
 * flow it serves, 0 for registering and 1 for a reset. Results from child screens are handed back
 * by hand with receiveResult, because Robolectric does not deliver activity results on its own.
 * Each test ends with assertLogsIn, which checks the new credentials on a fresh login screen.
 */
package com.ly.mycode.birdslife.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register with phone, SMS code and password (with a referrer), then log in; and
 * reset a forgotten password, then log in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    @Test
    public void registerThenLogIn() {
        Activity login = start(intentFor(LoginActivity.class));
        click(login, R.id.btn_register);
        Activity first = start(nextStarted(login));
        type(first, R.id.et_phone, "13800000001");
        click(first, R.id.btn_send_yzm);
        // The agreement box must be ticked before a code can be sent.
        assertEquals("请阅读并同意用户协议", awaitToast());
        ((CheckBox) first.findViewById(R.id.cb_read)).setChecked(true);
        click(first, R.id.btn_send_yzm);
        // 13800000001 is already a member, so registration refuses it.
        assertEquals("该账户已存在~", awaitToast());

        type(first, R.id.et_phone, "13912345678");
        click(first, R.id.btn_send_yzm);
        // Only a new number goes on to the code screen, and type 0 marks the registration flow.
        Intent toCode = awaitStarted(first);
        assertEquals(0, toCode.getIntExtra("type", -1));
        Activity code = start(toCode);
        typeSmsCode(code, "13912345678");
        Activity register = start(awaitStarted(code));
        type(register, R.id.et_first_psw, "abc123");
        type(register, R.id.et_psw, "abc124");
        click(register, R.id.btn_login);
        // Mismatched passwords are refused with a toast.
        assertEquals("两次输入密码不一致", awaitToast());
        type(register, R.id.et_psw, "abc123");

        // an optional referrer, here a station found by name
        click(register, R.id.tv_recommend);
        Intent toRecommend = nextStarted(register);
        Activity recommend = start(toRecommend);
        ((RadioButton) recommend.findViewById(R.id.rb_person)).setChecked(true);
        // A person referrer is looked up by phone, and 13800000009 is not a member.
        type(recommend, R.id.et_phone, "13800000009");
        click(recommend, R.id.btn_commit);
        assertEquals("该用户不存在", awaitToast());
        ((RadioButton) recommend.findViewById(R.id.rb_station)).setChecked(true);
        click(recommend, R.id.btn_commit);
        // A station referrer needs a station to be chosen first.
        assertEquals("请选择服务站", awaitToast());
        click(recommend, R.id.tv_station);
        Intent toSearch = nextStarted(recommend);
        Activity search = start(toSearch);
        type(search, R.id.searchEditv, "万绿园");
        click(search, R.id.serchTv);
        ListView stations = search.findViewById(R.id.lv_station);
        // Searching by name leaves exactly one station in the list.
        idleUntil(() -> stations.getCount() == 1);
        stations.performItemClick(null, 0, 0);
        // Hands the search result back to the referrer screen, which then shows the chosen
        // station's name.
        shadowOf(recommend).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("候鸟驿站·海口万绿园站", ((TextView) recommend.findViewById(R.id.tv_station)).getText().toString());
        click(recommend, R.id.btn_commit);
        // Committing leaves a result on the referrer screen, which is handed back to registration;
        // registration shows the name after the 推荐人 prefix.
        shadowOf(register).receiveResult(toRecommend, Activity.RESULT_OK, shadowOf(recommend).getResultIntent());
        assertEquals("推荐人：候鸟驿站·海口万绿园站", ((TextView) register.findViewById(R.id.tv_recommend)).getText().toString());

        click(register, R.id.btn_login);
        assertEquals("注册成功", awaitToast());
        // The new member row records the referrer as type station with the station id 2001.
        assertTrue(replacement.Server.table("members").contains("\"recommendType\":\"station\",\"recommendContent\":\"2001\""));
        assertTrue(register.isFinishing());

        // The new phone and password must now work for an ordinary login.
        assertLogsIn("13912345678", "abc123");
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        Activity login = start(intentFor(LoginActivity.class));
        click(login, R.id.tv_forget_psw);
        Activity first = start(nextStarted(login));
        type(first, R.id.et_phone, "1380000");
        click(first, R.id.btn_send_yzm);
        // A number that is too short is refused as malformed before any check of whether the
        // account exists.
        assertEquals("请输入正确的手机号", awaitToast());
        type(first, R.id.et_phone, "13912345678");
        click(first, R.id.btn_send_yzm);
        // A reset needs an existing account, the reverse of the registration check.
        assertEquals("该账户不存在~", awaitToast());

        type(first, R.id.et_phone, "13800000001");
        click(first, R.id.btn_send_yzm);
        Intent toCode = awaitStarted(first);
        // type 1 marks the reset flow on the code screen.
        assertEquals(1, toCode.getIntExtra("type", -1));
        Activity code = start(toCode);
        typeSmsCode(code, "13800000001");
        Activity reset = start(awaitStarted(code));
        type(reset, R.id.et_first_psw, "newpass1");
        type(reset, R.id.et_psw, "newpass1");
        click(reset, R.id.btn_login);
        assertEquals("找回密码成功", awaitToast());

        assertLogsIn("13800000001", "newpass1");
    }

    /**
     * Opens a fresh login screen and passes only if the main screen is started.
     */
    private void assertLogsIn(String account, String password) {
        Activity login = start(intentFor(LoginActivity.class));
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }
}
