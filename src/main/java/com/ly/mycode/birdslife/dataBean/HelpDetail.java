/*
 * Holds the full view of one help post: title, content, ask time, author fields, a concern flag
 * with its concernId, and lists of picture, video and audio attachments. Unlike HelpListBean, it
 * keeps the author fields flat instead of in a nested member object.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 互助详情.
 */
public class HelpDetail implements Serializable {

    private String id;
    private String title;
    private String content;
    private String askTime;
    /**
     * Called memberNickname here but memberName in HelpAnswer, so code copying between the two has
     * to map the names by hand.
     */
    private String memberNickname;
    private String memberLogo;
    private String username;
    /**
     * concern and concernId are set independently. The class does not clear concernId when concern
     * becomes false and does not require one when it becomes true, so the two can disagree.
     */
    private boolean concern;
    private String concernId;
    /**
     * Starts null, and the getter returns the stored list itself, so adding to the returned list
     * changes this object.
     */
    private List<HelpAttachment> picList;
    private List<HelpAttachment> videoList;
    private List<HelpAttachment> audioList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAskTime() {
        return askTime;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public String getMemberLogo() {
        return memberLogo;
    }

    public void setMemberLogo(String memberLogo) {
        this.memberLogo = memberLogo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public String getConcernId() {
        return concernId;
    }

    public void setConcernId(String concernId) {
        this.concernId = concernId;
    }

    public List<HelpAttachment> getPicList() {
        return picList;
    }

    public void setPicList(List<HelpAttachment> picList) {
        this.picList = picList;
    }

    public List<HelpAttachment> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<HelpAttachment> videoList) {
        this.videoList = videoList;
    }

    public List<HelpAttachment> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<HelpAttachment> audioList) {
        this.audioList = audioList;
    }

}
