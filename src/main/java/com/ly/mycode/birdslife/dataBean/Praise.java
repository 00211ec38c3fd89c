/*
 * Holds one like on a show post: the record id plus the member id and nick name of whoever gave
 * it, as plain fields with accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 秀场点赞.
 */
public class Praise implements Serializable {

    private String id;
    /**
     * memberId and nickName are independent Strings, and nothing here keeps them in step when one
     * changes.
     */
    private String memberId;
    private String nickName;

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

}
