/*
 * One media item of a show post: an id, a type and a source, with plain accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 秀场附件 (图片 / 视频).
 */
public class Attachment implements Serializable {

    private String id;
    /**
     * A free string; nothing here restricts it to the two values noted.
     */
    private String type;  // picture / video
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
