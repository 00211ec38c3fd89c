/*
 * Draws a vertical column of letters (A–Z and #, or whatever setSearchChars sets), each in an
 * equal slice of the view's height, and maps a finger's y position to the slice under it. choose
 * holds the highlighted index and is shared by drawing and touch handling. While a finger is down,
 * the bar has a tinted background, and each move into a new slice calls the listener and shows
 * that letter in the optional dialog TextView. Lifting or cancelling the touch clears the tint,
 * the highlight and the dialog.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：手指按到哪个字母就回调哪个字母，并在中间的提示框里显示它。
 */
public class SideBar extends View {
    private String[] searchChars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no letter is touched. Comparing the new index against this makes the listener fire
     * once per letter change rather than on every move.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchChars(String[] searchChars) {
        this.searchChars = searchChars;
        invalidate();
    }

    /**
     * 触摸时显示当前字母的提示框
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (searchChars.length == 0) {
            return;
        }
        // Integer division: 540 px shared by 27 letters gives 20 px per slice, and any leftover
        // pixels at the bottom stay empty.
        int singleHeight = height / searchChars.length;
        for (int i = 0; i < searchChars.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDisplayMetrics().density * 12);
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            float x = width / 2 - paint.measureText(searchChars[i]) / 2;
            // y is the text baseline at the bottom of slice i, so with 20 px slices letter 0 sits
            // on y = 20 and letter 1 on y = 40.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(searchChars[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: height 540, 27 letters, touch at y = 100 gives 100 / 540 × 27 = 5.0, index 5,
        // "F". Indexes outside 0 to length − 1 are dropped by the range check below.
        int c = (int) (event.getY() / getHeight() * searchChars.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            if (c != choose && c >= 0 && c < searchChars.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(searchChars[c]);
                }
                if (textDialog != null) {
                    textDialog.setText(searchChars[c]);
                    textDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Consuming every event keeps the rest of the gesture (moves and the final up) coming to
        // this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
