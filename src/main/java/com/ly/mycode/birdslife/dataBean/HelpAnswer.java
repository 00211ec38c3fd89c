/*
 * Holds one answer: its text, its time, author fields, and three separate HelpAttachment lists for
 * pictures, videos and audio. The class never sorts attachments by their type field, so each list
 * holds exactly what was set into it.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 互助的一条回答.
 */
public class HelpAnswer implements Serializable {

    private String id;
    private String content;
    private String answerTime;
    private String memberName;
    private String memberLogo;
    /**
     * Held apart from memberName; the class neither derives one from the other nor checks that
     * they agree.
     */
    private String username;
    /**
     * Each list starts null rather than empty, so an answer with no pictures can return null here;
     * check before iterating. The setter keeps the reference it is given.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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
