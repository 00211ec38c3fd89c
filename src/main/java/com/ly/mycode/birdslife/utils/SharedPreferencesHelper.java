/*
 * Reads and writes typed values in one private preferences file through a single shared instance.
 * Every call fetches the file from the application context, so the helper keeps no state of its
 * own. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.ly.mycode.birdslife.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ly.mycode.birdslife.LifeApplication;

/**
 * 本地保存的用户数据和设置
 */
public class SharedPreferencesHelper {
    private static final String NAME = "birdslife";
    private static final SharedPreferencesHelper instance = new SharedPreferencesHelper();

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return LifeApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putSharedDatas(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void putSharedDatas(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putSharedDatas(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public void putSharedDatas(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putSharedDatas(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getStringSharedDatas(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBooleanSharedDatas(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getIntSharedDatas(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLongSharedDatas(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /**
     * 退出登录：清除用户的全部数据，只留下是否第一次使用
     */
    public void clearUserDatas() {
        SharedPreferences sp = sp();
        // Read before the clear because clear wipes it too; a missing flag is written back as
        // true.
        boolean firstUse = sp.getBoolean("first_use", true);
        // The editor applies clear before its puts whatever the call order, so the kept flag
        // survives the same commit.
        sp.edit().clear().putBoolean("first_use", firstUse).apply();
    }

    /**
     * 登录过期：清除登录状态，留下账号，方便再次登录
     */
    public void clearUserDatas1() {
        SharedPreferences sp = sp();
        // Both values must be read before clearUserDatas wipes them; missing ones are written back
        // as empty strings.
        String username = sp.getString("username", "");
        String mobile = sp.getString("mobile", "");
        clearUserDatas();
        sp.edit().putString("username", username).putString("mobile", mobile).apply();
    }
}
