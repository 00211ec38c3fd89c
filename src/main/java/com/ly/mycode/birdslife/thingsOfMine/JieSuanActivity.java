/*
 * Shows a paged list of settlement bills for the stored default shop and lets the user confirm a
 * bill, report it as abnormal, or open its detail screen. onCreate binds views and calls
 * queryBills, which posts a JSON body and merges the returned page into dataList; the
 * pull-to-refresh view calls it again with isRefresh true for a reload or false for the next page.
 * Row buttons in JieSuanAdapter route by their visible text to a confirm dialog, an
 * abnormal-report dialog or JieSuanDetailActivity. confirmTheBill and submitBillAbnormal post
 * their action and, on success, reload from page 0.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.JiSuanBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JieSuanActivity extends BaseActivity {

    /**
     * These labels double as action keys: OnMyViewClickLintener reads the tapped button's text and
     * compares it with them, so the text set in getView and the routing must stay identical.
     */
    public static final String CONFIRM_BILL = "确认账单";
    public static final String CONFIRM_MONEY = "确认收款";
    public static final String SUBMIT_ABNORMAL = "提交异常";
    public static final String REVIEW_DETAIL = "查看详情";

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    /**
     * Static, so the last refresh time shown by the refresh view outlives this activity instance;
     * it is written each time a refresh finishes.
     */
    public static long lastRefreshTime;
    /**
     * Index of the last page loaded, -1 before any; a load-more request asks for curPageIndex + 1.
     */
    private int curPageIndex = -1;

    /**
     * Backs the adapter directly; a refresh replaces its contents and a load-more appends to it.
     */
    private List<JiSuanBean> dataList = new ArrayList<>();
    private JieSuanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie_suan);
        ButterKnife.bind(this);

        initView();

        // queryBills(true) requests page 0 regardless of curPageIndex and sets it to 0 once the
        // response succeeds.
        curPageIndex = -1;
        queryBills(true);
    }

    private void initView() {

        adapter = new JieSuanAdapter();
        listView.setAdapter(adapter);
        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        // 设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // 设置是否可以自动刷新
        refreshView.setAutoRefresh(false);
        // 设置是否可以自动加载更多
        refreshView.setAutoLoadMore(false);

        // Pull-down reloads from page 0 and pull-up asks for the next page; both go through
        // queryBills, whose onFinished stops the matching animation.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                queryBills(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // 加载更多。
                queryBills(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

        });

    }

    /**
     * Asks the user to confirm that the bill at position is correct; OK calls confirmTheBill with
     * that bill's id. An out-of-range position returns without showing a dialog.
     */
    private void showTipCheckDiag(final int position, String actionName) {

        if(position<0 || position >=dataList.size())
            return;

        final Dialog mDialog = new Dialog(mContext, R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.normal_tip_diag_bg, null);
        final  Button cancelBtn = (Button) root.findViewById(R.id.cancelBtn);
        final  Button okBtn = (Button) root.findViewById(R.id.okBtn);

        TextView msgTv = (TextView) root.findViewById(R.id.contentTv);
        msgTv.setText("是否确认账单信息无误？");

        okBtn.setText("确认提交");
        cancelBtn.setText("放弃操作");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill is looked up by position when OK is tapped, so the id comes from
                // whatever dataList holds at that moment.
                confirmTheBill(dataList.get(position).getId());
                mDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the display width, for example 864 px on a 1080 px display; the
        // cast requires mContext to be an AppCompatActivity.
        int widthTmp = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (widthTmp * 0.8);

        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Collects a free-text description of what is wrong with the bill at position and sends it
     * with the bill id through submitBillAbnormal. The bean is captured when the dialog opens, not
     * when OK is tapped.
     */
    private void showAbnormalDiag(final int position) {

        if(position<0 || position >=dataList.size())
            return;

        final Dialog mDialog = new Dialog(mContext, R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(
               R.layout.abnormal_diag_bg, null);
        final   Button cancelBtn = (Button) root.findViewById(R.id.cancelBtn);
        final   Button okBtn = (Button) root.findViewById(R.id.okBtn);
        final   EditText contentEdit = (EditText) root.findViewById(R.id.contentEditv);
        TextView tipTv = (TextView) root.findViewById(R.id.tipTv);

        final JiSuanBean itemJSBean= dataList.get(position);

        okBtn.setText("确认提交");
        cancelBtn.setText("放弃操作");

        tipTv.setText("是否确认账单编号"+itemJSBean.getBillNo()+"有异常，" +
                "提交后后台会尽快审核");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is sent exactly as typed, including when it is empty.
                submitBillAbnormal(itemJSBean.getId(),contentEdit.getText().toString());
                mDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthTmp = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (widthTmp * 0.8);

        dialogWindow.setAttributes(lp);
        mDialog.show();
    }


    /**
     * Loads one page of 10 bills: isRefresh true asks for page 0 and replaces dataList, while
     * false asks for curPageIndex + 1 and appends. Without a login it opens the login screen.
     * Without a network it stops the pending refresh or load animation itself and returns, because
     * no request is made and onFinished will not run.
     */
    private void queryBills(final boolean isRefresh) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            if (isRefresh) refreshView.stopRefresh();
            else refreshView.stopLoadMore();
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        String urlPath = "https://m.billing.example/api/bills/v1/list";
        RequestParams params = new RequestParams(urlPath);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));

        // Example: after pages 0 and 1 have loaded, curPageIndex is 1, so a load-more requests
        // page 2.
        int tmpInx = curPageIndex + 1;
        if (isRefresh)
            tmpInx = 0;
        map.put("pageNumber", tmpInx);
        map.put("pageSize", 10);
        // The body is the JSON of token, shopId, pageNumber and pageSize, with token and shopId
        // read from stored preferences.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<JiSuanBean> response = new Gson().fromJson(result,
                        new TypeToken<BaseResponseBean<JiSuanBean>>() {
                        }.getType());
                // A SUCCESS resultCode carries the page's list, NO_DATA means there are no rows,
                // and any other code shows the server's error message.
                if (response.getResultCode().equals("SUCCESS")) {
                    List<JiSuanBean> tmpList = response.getResultObject();

                    // The list is cleared only after a successful response, so a failed refresh
                    // leaves the old rows on screen.
                    if (isRefresh)
                        dataList.clear();
                    if (tmpList != null)
                        dataList.addAll(tmpList);
                    adapter.notifyDataSetChanged();

                    // curPageIndex advances only on success, so a failed load-more asks for the
                    // same page next time.
                    if (isRefresh)
                        curPageIndex = 0;
                    else
                        curPageIndex++;

                    // A full page of 10 means more rows may exist, so load-more stays on; a short
                    // or null page turns it off, e.g. 7 rows. If the last page holds exactly 10
                    // rows, the next load-more gets NO_DATA and turns it off then.
                    if (tmpList != null && tmpList.size() >= 10) {
                        if (!refreshView.getPullLoadEnable()) {
                            refreshView.setPullLoadEnable(true);
                        }
                    } else {
                        refreshView.setPullLoadEnable(false);
                    }

                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA on a load-more keeps the rows already loaded; on a refresh it
                    // empties the list.
                    refreshView.setPullLoadEnable(false);
                    if (isRefresh) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showToast("无数据");

                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only HttpException carries a server body. Any other failure breaks this cast
                    // and drops into the catch below with the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    // A resultCode of ERROR with errorCode -1 means the login has expired and
                    // opens LoginActivity for a result with request code 901; any other errorCode
                    // shows the server's message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {//登录失效
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(JieSuanActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Runs after both success and error, so the loading dialog and the refresh view's
            // animation are stopped in either case.
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                if (isRefresh) {
                    // 刷新完成必须调用此方法停止加载
                    refreshView.stopRefresh();
                    // The refresh view's own timestamp is copied into the static field so that
                    // initView of a later instance can restore it.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);

                } else {
                    refreshView.stopLoadMore();
                }
            }

        });

    }

    //确认账单
    private void confirmTheBill(String billId) {

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String urlPath = "https://m.billing.example/api/bills/v1/confirmBill";

        RequestParams params = new RequestParams(urlPath);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        map.put("id", billId);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("账单确认成功！");
                    queryBills(true);

                } else {
                    // A failure with an empty error message shows no toast.
                    if (!TextUtils.isEmpty(response.getErrorMsg()))
                        showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    // A body without a resultCode passes the isEmpty check as empty and ends on
                    // the no-response toast instead of reaching equals.
                    if (!TextUtils.isEmpty(response.getResultCode()) &&
                            response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {//登录失效
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(JieSuanActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }

        });

    }

    //提交异常
    private void submitBillAbnormal(String billId,String descriptions) {

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String urlPath = "https://m.billing.example/api/bills/v1/abnormalBills";

        RequestParams params = new RequestParams(urlPath);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        map.put("id", billId);
        map.put("exceptionInfo", descriptions);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("异常提交成功！");
                    queryBills(true);

                } else {
                    if (!TextUtils.isEmpty(response.getErrorMsg()))
                        showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    if (!TextUtils.isEmpty(response.getResultCode()) &&
                            response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {//登录失效
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(JieSuanActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }

        });

    }

    /**
     * Renders one row per dataList entry and wires its three buttons. It keeps no list of its own
     * and reads dataList directly, so code that changes dataList must call notifyDataSetChanged.
     */
    public class JieSuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return dataList.size();
        }

        @Override
        public Object getItem(int position) {

            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row id is simply the position, so ids do not stay with a bill across refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // convertView is null, and otherwise the stored holder is reused, which is why every
            // field below is set on each call.
            if (convertView == null) {
                convertView = View.inflate(JieSuanActivity.this, R.layout.jiesuan_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JiSuanBean bean = dataList.get(position);
            holder.czDateTv.setText(getFormetDate(bean.getStatementDate()));
            holder.jszqTv.setText(getFormetDate(bean.getStartStatementDate())
                    +"~"+getFormetDate(bean.getEndStatementDate()));
            holder.accountNoTv.setText(bean.getBillNo());
            holder.jsMoneyTv.setText(getFormetNums(bean.getStatementAmount()));
            holder.acountStateTv.setText(getStatueName(bean.getBillType()));

          // Only bills of type tenantPending offer the confirm and abnormal actions; other types
          // hide those two buttons with INVISIBLE, which keeps their space in the row, and show
          // only the detail button.
          if("tenantPending".equals(bean.getBillType())){
              holder.oneBtn.setVisibility(View.VISIBLE);
              holder.towBtn.setVisibility(View.VISIBLE);
              holder.threeBtn.setVisibility(View.VISIBLE);
              holder.oneBtn.setText(CONFIRM_BILL);
              holder.towBtn.setText(SUBMIT_ABNORMAL);
              holder.threeBtn.setText(REVIEW_DETAIL);
          }else {
              holder.oneBtn.setVisibility(View.INVISIBLE);
              holder.towBtn.setVisibility(View.INVISIBLE);
              holder.threeBtn.setVisibility(View.VISIBLE);
              holder.threeBtn.setText(REVIEW_DETAIL);
          }

            // Fresh listeners are set on each call so that a recycled row acts on its current
            // position, not the one it was first built for.
            holder.oneBtn.setOnClickListener(new OnMyViewClickLintener(position));
            holder.towBtn.setOnClickListener(new OnMyViewClickLintener(position));
            holder.threeBtn.setOnClickListener(new OnMyViewClickLintener(position));

            return convertView;
        }

        /**
         * Holds the row position and picks the action from the tapped button's text, so one
         * listener class serves all three buttons.
         */
        public class OnMyViewClickLintener implements View.OnClickListener {

            private int position;

            public OnMyViewClickLintener(int position) {
                this.position = position;
            }


            @Override
            public void onClick(View v) {
                // The cast relies on this listener being attached only to TextViews, as getView
                // does.
                String actionName=((TextView)v).getText().toString();
                if(CONFIRM_BILL.equals(actionName)|| CONFIRM_MONEY.equals(actionName)){
                   showTipCheckDiag(position,actionName);
                }else if(REVIEW_DETAIL.equals(actionName)){
                    Intent it = new Intent(JieSuanActivity.this,JieSuanDetailActivity.class);
                    // Passes the whole bean to the detail screen; the cast to Serializable throws
                    // unless JiSuanBean implements it.
                    it.putExtra("jieSuanInfo", (Serializable) dataList.get(position));
                    startActivity(it);
                }else if(SUBMIT_ABNORMAL.equals(actionName)){
                    showAbnormalDiag(position);
                }

            }
        }

        /**
         * The fields are filled by the binding class through ButterKnife.bind in the constructor,
         * so the field names must match those that class assigns.
         */
        class ViewHolder {
            @BindView(R.id.accountNoTv)
            TextView accountNoTv;
            @BindView(R.id.czDateTv)
            TextView czDateTv;
            @BindView(R.id.jszqTv)
            TextView jszqTv;
            @BindView(R.id.jsMoneyTv)
            TextView jsMoneyTv;
            @BindView(R.id.acountStateTv)
            TextView acountStateTv;
            @BindView(R.id.oneBtn)
            TextView oneBtn;
            @BindView(R.id.twoBtn)
            TextView towBtn;
            @BindView(R.id.threeBtn)
            TextView threeBtn;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }


    /**
     * Formats epoch milliseconds as a yyyy-MM-dd date in the device's default time zone; for
     * example 0 gives 1970-01-01 in UTC.
     */
    private String getFormetDate(Long timeMilites){
        Date d=new Date(timeMilites);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String retStr=sdf.format(d);
        return retStr;
    }

    /**
     * Formats with exactly two decimals and at least one integer digit, e.g. 3.456 gives 3.46 and
     * 0.5 gives 0.50.
     */
    private String getFormetNums(double sourNum){
        DecimalFormat df=new DecimalFormat("#0.00");
        String retStr=df.format(sourNum);
        if(retStr.startsWith("."))
            retStr="0"+retStr;
        return retStr;
    }

    /**
     * Maps a billType code to the status label shown in the row; an unknown or null code gives an
     * empty string.
     */
    private String getStatueName(String statue){
        String statueName="";

        if("tenantPending".equals(statue)){
            statueName="商家待审核";
        }else if("platformPending".equals(statue)){
            statueName="运营待审核";
        }else if("abnormal".equals(statue)){
            statueName="运营待审核";
        }else if("financePending".equals(statue)){
            statueName="财务待审核";
        }else if("pendingAdjustment".equals(statue)){
           statueName="待调账";
        }else if("pendingPayment".equals(statue)){
            statueName="待打款";
        }else if("receivable".equals(statue)){
            statueName="待收款";
        }else if("received".equals(statue)){
            statueName="已收款";
        }else if("closed".equals(statue)){
            statueName="账单关闭";
        }

        return statueName;
    }
}
