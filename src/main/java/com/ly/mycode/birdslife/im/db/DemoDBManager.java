/*
 * Keeps one SQLite database per chat user, opened lazily and named after DemoHelper's current
 * username. The public methods are synchronized and all go through db(), which builds the helper
 * on first use. closeDB drops the helper, so the next call opens the file of whichever user is
 * current then. Read ids and deleted ids live in two tables keyed by (id, username), and invite
 * messages in a third.
 */
package com.ly.mycode.birdslife.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.im.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的本地数据库：邀请消息、已读和已删除的系统通知。
 * 换用户登录前调用 closeDB，下次使用时打开新用户的数据库。
 */
public class DemoDBManager {
    private static final DemoDBManager dbMgr = new DemoDBManager();
    private DbOpenHelper dbHelper;

    public static DemoDBManager getInstance() {
        return dbMgr;
    }

    private synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            // The name comes from the current username, e.g. "u1" gives u1_demo.db, and an empty
            // name gives _demo.db.
            dbHelper = new DbOpenHelper(DemoHelper.getInstance().getCurrentUsernName() + "_demo.db");
        }
        // getWritableDatabase returns the already open database on later calls, so this is cheap
        // after the first.
        return dbHelper.getWritableDatabase();
    }

    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        Cursor cursor = db().query(InviteMessgeDao.TABLE_NAME, new String[]{InviteMessgeDao.COLUMN_NAME_FROM},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(cursor.getString(0));
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    /**
     * 已读的系统通知
     */
    public synchronized List<String> getSysHisIds(String username) {
        return getIds("sys_notify", username);
    }

    public synchronized void saveSysNotify(String id, String username) {
        saveId("sys_notify", id, username);
    }

    /**
     * 已删除的系统通知
     */
    public synchronized List<String> getDelSysHisIds(String username) {
        return getIds("del_sys_notify", username);
    }

    public synchronized void addDelSysNotify(String id, String username) {
        saveId("del_sys_notify", id, username);
    }

    /**
     * Private and unsynchronized; it relies on its synchronized public callers for locking.
     */
    private List<String> getIds(String table, String username) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = db().query(table, new String[]{"id"}, "username = ?", new String[]{username},
                null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    private void saveId(String table, String id, String username) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("username", username);
        // The (id, username) primary key plus CONFLICT_IGNORE makes a repeat a no-op, so saving
        // the same id twice keeps one row.
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            // Cleared so that db() builds a new helper, and so a new file name, on next use.
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(String name) {
            // Version 1 with an empty onUpgrade: raising the version would run no migration and
            // leave existing tables unchanged.
            super(LifeApplication.getContext(), name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                    + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT)");
            // The composite key lets the same notice id be stored once per user.
            db.execSQL("CREATE TABLE sys_notify (id TEXT, username TEXT, PRIMARY KEY (id, username))");
            db.execSQL("CREATE TABLE del_sys_notify (id TEXT, username TEXT, PRIMARY KEY (id, username))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
