/*
 * Holds one attachment as an id, a type string and a source string; nothing here ties the type
 * value to the list of a help record that the attachment sits in.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 互助附件 (图片 / 视频 / 语音).
 */
public class HelpAttachment implements Serializable {

    private String id;
    private String type;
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
