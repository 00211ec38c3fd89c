/*
 * Process-wide singleton holding the chat user's name, an in-memory contact map and a profile
 * manager that adds the user to that map. init reads the name from shared preferences. logout
 * signs out of EMClient, closes the per-user database, clears contacts and blanks the name, so the
 * next database open uses whoever signs in next.
 */
package com.ly.mycode.birdslife.im;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.util.Hashtable;
import java.util.Map;

/**
 * 环信聊天的帮助类：当前用户、联系人和登出
 */
public class DemoHelper {
    private static DemoHelper instance;
    private String username;
    /**
     * A Hashtable rejects null keys, so adding the user before any name is set throws.
     */
    private Map<String, EaseUser> contactList = new Hashtable<>();
    private UserProfileManager userProManager = new UserProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        setCurrentUserName(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public String getCurrentUsernName() {
        return username;
    }

    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
        DemoDBManager.getInstance().closeDB();
        contactList.clear();
        // Reset to an empty string, not null, so a later put into contactList does not throw.
        setCurrentUserName("");
    }

    /**
     * 当前用户的资料，作为联系人之一，登录后一起同步会员信息
     */
    public class UserProfileManager {

        public void asyncGetCurrentUserInfo() {
            contactList.put(username, new EaseUser(username, username));
        }
    }
}
