// Stand-in for AlertView (com.bigkoo.alertview): told which button of an AlertView was pressed;
// o is the AlertView, position -1 is the cancel button, 0.. the destructive then the other buttons.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
