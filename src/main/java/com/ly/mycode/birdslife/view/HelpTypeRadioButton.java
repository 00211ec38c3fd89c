/*
 * Radio button that stores a category id and name, given by the code that creates it.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.widget.RadioButton;

/**
 * 分类选项按钮（帮你/秀场/问答分类）：记着分类 id 和名称。
 */
public class HelpTypeRadioButton extends RadioButton {
    /**
     * The id is kept as a String, as passed in by the caller.
     */
    private String typeId;
    private String name;

    public HelpTypeRadioButton(Context context) {
        super(context);
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
