/*
 * Walks the profile screens under Robolectric, all reached through profile, which signs in and
 * starts the info screen from the header on the 我的 tab. Each edit screen is started from the
 * Intent the info screen fires. It is filled in with wrong input first and then with valid input,
 * and judged by its toast and by the member row on the server. The avatar test sets up the Gallery
 * provider before the picker opens, since the picker reads the picture from it, and then ends by
 * logging out.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.TestProvider;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Profile and member level, avatar, nickname, mobile, email, password and log out: from the 我的
 * tab's avatar to UserInfoActivity and its edit screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTestBase {

    /**
     * Shared start for every test: signs in as 13800000001, taps the header on the 我的 tab and
     * starts the info screen it opens.
     */
    private Activity profile() {
        mineTab("13800000001", "123456");
        click(main, R.id.personHeader);
        return start(nextStarted(main));
    }

    @Test
    public void profileNicknameMobileAndEmail() {
        Activity info = profile();
        assertEquals("候鸟小李", text(info, R.id.tv_nickName));
        // The mobile 13800000001 is shown with its middle four digits masked: 138 + **** + 0001.
        assertEquals("138****0001", text(info, R.id.tv_phone));
        assertEquals("li@birdslife.example", text(info, R.id.tv_email));
        assertEquals("黄金会员", text(info, R.id.userinfo_member_name));
        assertEquals("2条地址", text(info, R.id.tv_address_count)); // the server counts the member's addresses

        click(info, R.id.rl_nick_name);
        Activity nick = start(nextStarted(info));
        assertEquals("候鸟小李", text(nick, R.id.et_nick_name));
        // Clearing the prefilled field brings up the empty-nickname warning. A new name then
        // saves, closes the screen and changes the nickname on the server.
        type(nick, R.id.et_nick_name, "");
        click(nick, R.id.ll_submit);
        assertEquals("请输入昵称", awaitToast());
        type(nick, R.id.et_nick_name, "海风");
        click(nick, R.id.ll_submit);
        assertEquals("修改成功", awaitToast());
        assertTrue(nick.isFinishing());
        assertEquals("海风", member("1001").get("nickname").getAsString());

        click(info, R.id.rl_phone_num);
        Activity phone = start(nextStarted(info));
        // A 5-digit number is refused before any code is sent; the 11-digit one gets a code.
        type(phone, R.id.et_phone, "12345");
        click(phone, R.id.btn_send_yzm);
        assertEquals("手机号格式不正确!", awaitToast());
        type(phone, R.id.et_phone, "13912345678");
        click(phone, R.id.btn_send_yzm);
        assertEquals("发送成功", awaitToast());
        type(phone, R.id.et_yzm, "99999");
        click(phone, R.id.btn_submit);
        assertEquals("验证码错误", awaitToast());
        type(phone, R.id.et_yzm, replacement.Server.lastSmsCode("13912345678"));
        click(phone, R.id.btn_submit);
        assertEquals("修改成功", awaitToast());
        // Changing the mobile also changes the username on the server, so both fields are checked.
        assertEquals("13912345678", member("1001").get("mobile").getAsString());
        assertEquals("13912345678", member("1001").get("username").getAsString());

        click(info, R.id.rl_email);
        Activity mail = start(nextStarted(info));
        // An address without @ fails the format check; the next one is bound on the server.
        type(mail, R.id.et_email, "li.birdslife.example");
        click(mail, R.id.btn_commit);
        assertEquals("邮箱格式不正确!", awaitToast());
        type(mail, R.id.et_email, "li@hainan.example");
        click(mail, R.id.btn_commit);
        assertEquals("绑定成功", awaitToast());
        assertEquals("li@hainan.example", member("1001").get("email").getAsString());
    }

    @Test
    public void changePasswordThenSignInWithIt() {
        Activity info = profile();
        click(info, R.id.rl_change_psw);
        Activity psw = start(nextStarted(info));
        click(psw, R.id.btn_login);
        assertEquals("请输入旧密码", awaitToast());
        type(psw, R.id.et_old_psw, "111111");
        type(psw, R.id.et_new_psw1, "654321");
        // The two new passwords not matching is reported even though the old password is also
        // wrong, so the match is checked first. 旧密码错误 comes only after they match.
        type(psw, R.id.et_new_psw2, "654320");
        click(psw, R.id.btn_login);
        assertEquals("两次密码不一致", awaitToast());
        type(psw, R.id.et_new_psw2, "654321");
        click(psw, R.id.btn_login);
        assertEquals("旧密码错误", awaitToast());
        type(psw, R.id.et_old_psw, "123456");
        click(psw, R.id.btn_login);
        assertEquals("修改成功", awaitToast());

        // A fresh login screen is started directly. The old password is now refused, and the new
        // one leads to MainActivity.
        Activity login = start(intentFor(LoginActivity.class));
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertEquals("账号或密码错误", awaitToast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void changeAvatarThenLogOut() throws IOException {
        // The picked picture is a temp file with a few known bytes, which the server must later
        // return unchanged.
        File picture = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // Gallery reads path from this static field, so it is set before the provider is built.
        // Registering the provider under the media authority makes the picker's gallery queries
        // land on it.
        Gallery.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");

        Activity info = profile();
        click(info, R.id.personHeader);
        Activity picker = start(nextStarted(info));
        // The picker is walked by child index: the content root's second child holds the grid, and
        // the third child of its first child is the button that confirms the choice.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("修改成功", awaitToast());
        String logo = member("1001").get("logo").getAsString();
        // The stored logo is a server address built from the member id and ending in .png. The
        // rest of the name is not fixed, so only its start and end are checked.
        assertTrue(logo, logo.startsWith("https://m.shop.example/img/avatar-1001-") && logo.endsWith(".png"));
        SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
        // The new address is also written to the app's shared preferences under logo.
        assertEquals(logo, dpf.getStringSharedDatas("logo", ""));
        // the server answers the new address with the picked picture
        try (java.io.InputStream in = new java.net.URL(logo).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // On the info screen, btn_login is the log-out button.
        click(info, R.id.btn_login);
        Intent next = nextStarted(info);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out starts the login screen with FLAG_ACTIVITY_CLEAR_TASK and finishes the info
        // screen. It also clears the stored token, leaves first_use false and leaves the chat
        // helper with no current user.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(info.isFinishing());
        assertEquals("", dpf.getStringSharedDatas("token", ""));
        assertFalse(dpf.getBooleanSharedDatas("first_use", true));
        assertEquals("", DemoHelper.getInstance().getCurrentUsernName());
    }

    /** The device's picture gallery (MediaStore) with one picture. */
    public static class Gallery extends TestProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, and every row must match
            // it. addRow throws IllegalArgumentException unless the projection has exactly two
            // columns, for the path and the number beside it.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path, 1767312000L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png, matching the file written in the test.
            return "image/png";
        }
    }
}
