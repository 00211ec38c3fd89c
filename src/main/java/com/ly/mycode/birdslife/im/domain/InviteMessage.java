/*
 * Carries the sender of one invite message, filled from the local database.
 */
package com.ly.mycode.birdslife.im.domain;

/**
 * 好友或入群的邀请、申请消息
 */
public class InviteMessage {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
