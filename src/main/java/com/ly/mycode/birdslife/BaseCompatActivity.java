/*
 * Common base for the app's screens, built on AppCompatActivity. onCreate must run before the
 * helpers are used: it drops the title bar, makes the window pan for the keyboard, and fills the
 * context, application and preferences fields that subclasses read. After that, one shared loading
 * dialog is created on demand, toasts show text or a resource, back closes the screen from a
 * click, and intoLogin opens login for a result.
 */
package com.ly.mycode.birdslife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;

public class BaseCompatActivity extends AppCompatActivity {
    protected Context mContext;
    protected LifeApplication applica;
    /**
     * Public, unlike the other fields, so code holding an activity reference can reach the
     * preferences helper.
     */
    public SharedPreferencesHelper dpf;
    protected int PAGE_SIZE = 10;
    protected LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so subclasses should
        // call setContentView only after this super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        applica = LifeApplication.getInstance();
        dpf = SharedPreferencesHelper.getInstance();
    }

    public LoadingProgressDialog getLoadingProgressDialog() {
        if(progressDialog == null){
            progressDialog = new LoadingProgressDialog(this, "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    public void showToast(String text) {
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int ids) {
        // The id is looked up in the resources, so it must name an existing string resource or the
        // lookup throws.
        Toast.makeText(this, getResources().getText(ids), Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回
     *
     * @param targv
     */
    public void back(View targv) {
        finish();
    }

    /**
     * 用户需要重新登录
     */
    public void intoLogin() {
        Intent relogin = new Intent(this, LoginActivity.class);
        relogin.putExtra("from", 901);
        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The login result returns to this activity's onActivityResult with request code 901.
        startActivityForResult(relogin, 901);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
