/*
 * Holds the summary for a message home screen: one platform notification, one order notification
 * and two counters. NewsBean is a plain holder whose getters and setters only read and write
 * fields, and the nested PlatformNotify carries one notification's ids, text, link and push time.
 * Nothing here checks the counters against the notifications, so a caller that fills one must set
 * the others itself.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 消息首页汇总: 系统通知 / 订单通知 / 数量.
 */
public class NewsBean implements Serializable {

    private PlatformNotify platformNotify;
    /**
     * orderNotify is typed as ShowNotiBean, not PlatformNotify, so the two notifications held here
     * have different shapes and cannot be swapped for each other.
     */
    private ShowNotiBean orderNotify;
    /**
     * Both counts are ints that default to 0 until set, so a 0 cannot be told apart from a count
     * that was never filled in.
     */
    private int orderCount;
    private int rangeCount;

    public PlatformNotify getPlatformNotify() {
        return platformNotify;
    }

    public void setPlatformNotify(PlatformNotify platformNotify) {
        this.platformNotify = platformNotify;
    }

    public ShowNotiBean getOrderNotify() {
        return orderNotify;
    }

    public void setOrderNotify(ShowNotiBean orderNotify) {
        this.orderNotify = orderNotify;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    /**
     * A static nested type, so a PlatformNotify can be created on its own without a NewsBean
     * instance.
     */
    public static class PlatformNotify implements Serializable {

        private String id;
        private String historyId;
        private String title;
        private String content;
        private String promptContent;
        /**
         * pushTime is a long that stays 0 when never set; this class fixes no unit for it.
         */
        private long pushTime;
        private String url;
        /**
         * slected has no logic attached: it starts false and changes only through setSlected.
         */
        private boolean slected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHistoryId() {
            return historyId;
        }

        public void setHistoryId(String historyId) {
            this.historyId = historyId;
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

        public String getPromptContent() {
            return promptContent;
        }

        public void setPromptContent(String promptContent) {
            this.promptContent = promptContent;
        }

        public long getPushTime() {
            return pushTime;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSlected() {
            return slected;
        }

        public void setSlected(boolean slected) {
            this.slected = slected;
        }

    }
}
