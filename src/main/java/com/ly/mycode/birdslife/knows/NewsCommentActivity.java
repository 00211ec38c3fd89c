/*
 * Shows a list of comments in a pull-to-refresh list and lets the user add one through a dialog at
 * the bottom of the screen. onCreate binds the views, fills dataList with four sample entries,
 * then hands that same list to the adapter, so later additions to dataList appear once the adapter
 * is notified. Refresh and load-more only wait two seconds and then close their indicators. The
 * comment dialog opens from a tap on the bottom bar, or at once when the launching intent carries
 * the boolean extra "write" set to true.
 */
package com.ly.mycode.birdslife.knows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NewsCommentAdapter;
import com.ly.mycode.birdslife.dataBean.NewsCommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 评论列表
 */

public class NewsCommentActivity extends BaseCompatActivity {
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.conLv)
    ListView conListView;
    /**
     * Shared by reference with the adapter in initView; entries added here show up only after
     * notifyDataSetChanged is called.
     */
    private List<NewsCommentBean> dataList = new ArrayList<>();
    private NewsCommentAdapter commentAdapter;
    /**
     * Static, so the last refresh time outlives this instance and is restored into the refresh
     * view whenever the activity is created again in the same process.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        // Binding must run before initView, which uses the bound list and refresh views.
        ButterKnife.bind(this);
        // Data is filled before initView so the adapter receives a populated list.
        initData();
        initView();
        // The dialog is opened only after initView, because its submit handler uses
        // commentAdapter.
        if (getIntent().getExtras() != null) {
            boolean wringting = getIntent().getExtras().getBoolean("write", false);
            if (wringting) {
                writeComments();
            }
        }
    }

    /**
     * Adds four fixed sample comments; entries 0 and 2 share their text, as do entries 1 and 3.
     */
    private void initData() {
        NewsCommentBean bean = new NewsCommentBean();
        bean.setPersonName("本山本色");
        bean.setCommentTime("02-12");
        bean.setContentText("本山本色表演十分的经常本山本色表演十分的经常本山本色表演啊");
        bean.setPersonHeadPic("http://p1.pstatp.com/list/190x124/168300015cd4f5146633");
        dataList.add(bean);

        NewsCommentBean bean1 = new NewsCommentBean();
        bean1.setPersonName("本山本色");
        bean1.setCommentTime("02-12");
        bean1.setContentText("舞台搭建的特别有特色，赞一个");
        bean1.setPersonHeadPic("http://p1.pstatp.com/list/190x124/97e0018e930f9db85c4");
        dataList.add(bean1);

        NewsCommentBean bean2 = new NewsCommentBean();
        bean2.setPersonName("本山本色");
        bean2.setCommentTime("02-12");
        bean2.setContentText("本山本色表演十分的经常本山本色表演十分的经常本山本色表演啊");
        bean2.setPersonHeadPic("http://p1.pstatp.com/list/190x124/168300015cd4f5146633");
        dataList.add(bean2);

        NewsCommentBean bean3 = new NewsCommentBean();
        bean3.setPersonName("本山本色");
        bean3.setCommentTime("02-12");
        bean3.setContentText("舞台搭建的特别有特色，赞一个");
        bean3.setPersonHeadPic("http://p1.pstatp.com/list/190x124/168300015cd4f5146633");
        dataList.add(bean3);
    }

    private void initView() {
        commentAdapter = new NewsCommentAdapter(this);
        commentAdapter.setDataList(dataList);
        conListView.setAdapter(commentAdapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Seeds the "last refreshed" display with the value saved by an earlier instance, which is
        // zero on the first launch.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is fetched: after 2000 ms the spinner is stopped and the new refresh
                // time is copied into the static field for the next instance.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Likewise only closes the load-more footer after 2000 ms; the list is not
                // extended.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //加载更多
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComments();
            }
        });
    }

    /**
     * Builds a new dialog and a new set of listeners on every call, so each tap creates a separate
     * dialog.
     */
    private void writeComments() {
        final Dialog mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_dialog, null);
        final EditText commentEditv = (EditText) root.findViewById(R.id.commentEditv);
        final TextView submitTv = (TextView) root.findViewById(R.id.submitTv);
        commentEditv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disables submit whenever the box becomes empty, for example after deleting the
                // last character; the button's state before the first edit comes from the layout.
                if (TextUtils.isEmpty(s.toString())) {
                    submitTv.setEnabled(false);
                } else {
                    submitTv.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text comes from the input; name, date and avatar are the same fixed
                // values as the sample entries, and the comment is appended to the end of the
                // list.
                NewsCommentBean bean = new NewsCommentBean();
                bean.setPersonName("本山本色");
                bean.setCommentTime("02-12");
                bean.setContentText(commentEditv.getText().toString());
                bean.setPersonHeadPic("http://p1.pstatp.com/list/190x124/168300015cd4f5146633");
                dataList.add(bean);
                commentAdapter.notifyDataSetChanged();
                mDialog.dismiss();
            }
        });
        commentEditv.requestFocus();
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // Anchors the dialog to the bottom of the screen; with BOTTOM gravity, lp.y below is an
        // offset from that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = -20; // 新位置Y坐标
        // Makes the dialog as wide as the screen, in pixels.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度

        // Measuring with spec 0 (UNSPECIFIED) lets the inflated layout report its natural height
        // while it has no parent yet; that height becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight(); // 高度
        dialogWindow.setAttributes(lp);
        // The keyboard is requested once the dialog is showing, because the EditText must sit in a
        // visible window for showSoftInput to take effect.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEditv, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mDialog.show();
    }
}
