/*
 * Holds one question with its ask and answer times, answer count, hits, source fields and a
 * selection flag, all through plain accessors; it is Serializable.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * describe 专家问答实体类
 */

public class InterlocutionBean implements Serializable {
    /**
     * askTime and answerTime are longs with no unit conversion here; both read 0 until set.
     */
    private long askTime;
    private int answerCount;
    private long answerTime;
    private String id;
    private String source;
    private String title;
    private String content;
    /**
     * An int counter that this class only stores and never increments.
     */
    private int hits;
    private String sourceUrl;
    /**
     * The accessors keep the spelling isSlected/setSlected, so callers must use that spelling; the
     * flag defaults to false.
     */
    private boolean isSlected;


    public boolean isSlected() {
        return isSlected;
    }

    public void setSlected(boolean slected) {
        isSlected = slected;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getAskTime() {
        return askTime;
    }

    public void setAskTime(long askTime) {
        this.askTime = askTime;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
}
