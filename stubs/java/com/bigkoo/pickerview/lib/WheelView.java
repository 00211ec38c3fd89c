// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): the wheel of the real library is
// replaced by the columns of OptionsPickerView; this class keeps only the divider kinds callers
// pass to OptionsPickerView.Builder.setDividerType. FILL draws the selection frame across the whole
// column, WRAP around the selected text only.
package com.bigkoo.pickerview.lib;

public final class WheelView {

    public enum DividerType {
        FILL,
        WRAP
    }

    private WheelView() {
    }
}
