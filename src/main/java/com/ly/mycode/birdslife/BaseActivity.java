/*
 * Base screen class that repeats its parent's setup in its own fields: on creation it hides the
 * title bar, pans the window for the soft keyboard, and caches the context, application singleton
 * and preferences helper. It then offers a lazily built loading dialog, short toasts, a view-click
 * handler that closes the screen, and a route to the login screen that expects a result.
 */
package com.ly.mycode.birdslife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;

public class BaseActivity extends BaseCompatActivity {
    protected Context mContext;
    protected LifeApplication applica;
    protected SharedPreferencesHelper dpf;
    protected int PAGE_SIZE = 10;
    protected LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        applica = LifeApplication.getInstance();
        dpf = SharedPreferencesHelper.getInstance();
    }

    @Override
    public LoadingProgressDialog getLoadingProgressDialog() {
        // Built on the first call and reused afterwards, so every caller gets the same dialog;
        // Back can dismiss it but a touch outside cannot.
        if(progressDialog == null){
            progressDialog = new LoadingProgressDialog(this, "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    @Override
    public void showToast(String text) {
        // Concatenation turns a null text into the word null instead of passing null to Toast.
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int ids) {
        Toast.makeText(this, getResources().getText(ids), Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回
     *
     * @param targv
     */
    @Override
    public void back(View targv) {
        finish();
    }

    /**
     * 用户需要重新登录
     */
    @Override
    public void intoLogin() {
        // The request code 901 is also sent as the from extra, so the login screen receives it and
        // its reply comes back to onActivityResult under that code.
        Intent relogin = new Intent(this, LoginActivity.class);
        relogin.putExtra("from", 901);
        // REORDER_TO_FRONT brings an existing login activity forward rather than stacking a new
        // one.
        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(relogin, 901);
    }
}
