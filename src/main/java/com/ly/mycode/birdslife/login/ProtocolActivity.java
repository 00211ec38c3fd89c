/*
 * Shows the agreement screen: it loads the layout and sets the title text, with no other
 * behaviour.
 */
package com.ly.mycode.birdslife.login;

import android.os.Bundle;
import android.widget.TextView;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ((TextView) findViewById(R.id.tv_title)).setText("用户协议");
    }
}
