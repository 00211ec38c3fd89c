/*
 * Serializable bean holding a contact's member id and username, with plain getters and setters
 * that do no checking, so either value stays null until it is set.
 */
package com.hyphenate.easeui;

import java.io.Serializable;

/**
 * 聊天联系人的会员信息（按环信用户名从服务器取得，缓存在 iminfo 里）
 */
public class ContactsDetail implements Serializable {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
