/*
 * Holds one post with its author, text, release time, two counters, relation flags and three
 * lists: praises, comments and attachments. Praise and Attachment are types defined elsewhere,
 * while the comment type is nested here as CommentsBean. All accessors store and return references
 * as given, so each list is shared with whoever set it and is null until set.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 秀场帖子.
 */
public class TopicBean implements Serializable {

    private String id;
    private String memberId;
    private String nickName;
    private String logo;
    private String description;
    private String releaseTime;
    /**
     * commentHits is a string while praiseHits is an int, so the two counts are read differently:
     * an unset comment count is null, while an unset praise count is 0.
     */
    private String commentHits;
    private int praiseHits;
    /**
     * concern and follow are each paired with an id string in the next field. The flag and its id
     * are set separately, and nothing here keeps them consistent.
     */
    private boolean concern;
    private String concernId;
    private boolean follow;
    private String followId;
    /**
     * slected is a plain flag held on the post object itself and reads false until set.
     */
    private boolean slected;
    private List<Praise> praises;
    /**
     * Comments use the CommentsBean type nested below.
     */
    private List<CommentsBean> comments;
    /**
     * showAttaches is declared as ArrayList rather than List, so its setter accepts only an
     * ArrayList and its getter returns one.
     */
    private ArrayList<Attachment> showAttaches;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getCommentHits() {
        return commentHits;
    }

    public void setCommentHits(String commentHits) {
        this.commentHits = commentHits;
    }

    public int getPraiseHits() {
        return praiseHits;
    }

    public void setPraiseHits(int praiseHits) {
        this.praiseHits = praiseHits;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public ArrayList<Attachment> getShowAttaches() {
        return showAttaches;
    }

    public void setShowAttaches(ArrayList<Attachment> showAttaches) {
        this.showAttaches = showAttaches;
    }

    /**
     * One comment, holding its id, the author's member id and nickname, the text, and the comment
     * time, all strings with no checks.
     */
    public static class CommentsBean implements Serializable {

        private String id;
        private String memberId;
        private String nickName;
        private String content;
        /**
         * commentTime is a string, like the post's releaseTime, so no date parsing happens here.
         */
        private String commentTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

    }
}
