/*
 * Supplies the invite table and column names used by the database manager's schema and query, and
 * forwards getMessagesList to that manager's singleton.
 */
package com.ly.mycode.birdslife.im.db;

import android.content.Context;

import com.ly.mycode.birdslife.im.domain.InviteMessage;

import java.util.List;

/**
 * 邀请消息表的读取
 */
public class InviteMessgeDao {
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_FROM = "username";

    public InviteMessgeDao(Context context) {
    }

    public List<InviteMessage> getMessagesList() {
        return DemoDBManager.getInstance().getMessagesList();
    }
}
