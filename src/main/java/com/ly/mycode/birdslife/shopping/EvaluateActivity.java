/*
 * Shows the evaluation screen by inflating its layout, and adds no behaviour of its own beyond the
 * base activity.
 */
package com.ly.mycode.birdslife.shopping;

import android.os.Bundle;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;

public class EvaluateActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
    }

}
