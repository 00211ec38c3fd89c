/*
 * Immutable pair: the constructor stores the username and nickname as given, nulls included, and
 * the getters only return them.
 */
package com.hyphenate.easeui.domain;

/**
 * 聊天联系人：环信用户名和显示的昵称
 */
public class EaseUser {
    private String username;
    private String nick;

    public EaseUser(String username, String nick) {
        this.username = username;
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
