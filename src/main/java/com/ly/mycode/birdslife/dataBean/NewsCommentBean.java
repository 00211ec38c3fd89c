/*
 * Holds one comment's id, author picture, author name, time and text, all as Strings with plain
 * accessors; it is Serializable and has no logic.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * describe 资讯文章评论
 */
public class NewsCommentBean implements Serializable {
    private String id;
    /**
     * A String reference to the picture; this class loads nothing.
     */
    private String personHeadPic;
    private String personName;
    /**
     * The time is text, so any ordering by this field needs parsing first, since string order can
     * differ from time order.
     */
    private String commentTime;
    private String contentText;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonHeadPic() {
        return personHeadPic;
    }

    public void setPersonHeadPic(String personHeadPic) {
        this.personHeadPic = personHeadPic;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
