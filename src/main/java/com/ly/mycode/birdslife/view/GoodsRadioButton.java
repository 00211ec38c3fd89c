/*
 * Radio button that only stores a spec value id and a selectable flag set by the code that builds
 * the choices.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.widget.RadioButton;

/**
 * 商品规格选项按钮：记着规格值 id，以及服务端是否提供这一项。
 */
public class GoodsRadioButton extends RadioButton {
    private long typeId;
    /**
     * Starts true. Nothing in this class acts on it; callers read it through isCanSelected.
     */
    private boolean canSelected = true;

    public GoodsRadioButton(Context context) {
        super(context);
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }
}
