/*
 * Holds one row of a help list: the question's id, title, content and ask time, an answer count, a
 * concernId, the asker as a nested MemberBean, three attachment lists and a slected flag. Author
 * data sits in member rather than in flat fields, so reading a nickname means going through
 * getMember first.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 互助列表项.
 */
public class HelpListBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String askTime;
    /**
     * The count is text rather than a number, so comparing or summing it needs a parse; as
     * strings, "10" sorts before "9".
     */
    private String answerCount;
    private String concernId;
    /**
     * Null until set, so getMember().getNickname() throws NullPointerException on a row without a
     * member.
     */
    private MemberBean member;
    private List<HelpAttachment> picList;
    private List<HelpAttachment> videoList;
    private List<HelpAttachment> audioList;
    /**
     * Starts false and uses the same spelling as in GoodsCollectBean, with the accessors isSlected
     * and setSlected.
     */
    private boolean slected;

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

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getConcernId() {
        return concernId;
    }

    public void setConcernId(String concernId) {
        this.concernId = concernId;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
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

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

    /**
     * Keeps the asker's id, nickname and logo together. It implements Serializable because member
     * is a field of a Serializable class, and serializing a HelpListBean whose member could not be
     * serialized would throw NotSerializableException.
     */
    public static class MemberBean implements Serializable {

        private String id;
        private String nickname;
        private String logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

    }
}
