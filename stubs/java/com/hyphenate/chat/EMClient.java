// Stand-in for the Hyphenate (Easemob) chat SDK: the client singleton. The chat service is outside
// this machine, so login simply accepts the name it is given and remembers it as the current user
// for the process; the managers below keep their state in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMContactManager contactManager = new EMContactManager();

    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in as userName (the password is not checked here) and reports success at once. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.trim().length() == 0) {
            if (callback != null) {
                callback.onError(101, "username is empty");
            }
            return;
        }
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Signs the current user out and reports success at once. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    String currentUserName() {
        return currentUser;
    }
}
