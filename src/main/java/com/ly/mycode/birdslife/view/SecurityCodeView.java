/*
 * Builds a row of four equal-width cells above a fully transparent number field one pixel high. A
 * tap on the view moves focus to that field. Every change to the field's text is copied character
 * by character into the cells. After each change, the listener learns whether all four digits are
 * present.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排格子显示输入的数字，输满后通知监听者
 */
public class SecurityCodeView extends LinearLayout {
    /**
     * COUNT sets both the number of cells and the field's length filter, so the field never holds
     * more characters than there are cells.
     */
    private static final int COUNT = 4;
    private EditText editText;
    private TextView[] cells = new TextView[COUNT];
    private InputCompleteListener inputCompleteListener;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COUNT; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(24);
            cells[i].setBackgroundResource(android.R.drawable.edit_text);
            // Width 0 with weight 1 splits the row's width equally among the cells.
            row.addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        // Alpha 0 hides the field while it still takes focus and keyboard input.
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                editText.requestFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Example: text "72" puts "7" and "2" in cells 0 and 1 and clears cells 2 and
                    // 3, so deleting a digit also empties its cell.
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    // Any length below four, whether it is reached by typing or by deleting, goes
                    // to deleteContent(true).
                    if (s.length() == COUNT) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.deleteContent(true);
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Returns the field's raw text, which can be shorter than four digits.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public interface InputCompleteListener {

        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
