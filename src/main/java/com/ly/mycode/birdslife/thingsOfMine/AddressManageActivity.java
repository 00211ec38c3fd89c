/*
 * Shows the user's shipping addresses, or a verified member's addresses when an agentToken is
 * present, and lets the user add, edit, delete or set a default address. initData posts the token,
 * plus agentToken when set, as a JSON body and rebuilds the adapter from the reply. setDefault
 * reloads the list through initData on success, while delete removes the row locally. The add,
 * edit, agent check and relogin screens report back through onActivityResult, which reloads on
 * RESULT_OK. When opened with fromOrder, tapping a row hands that address back to the caller.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.AddressListAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AdressListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.AddAddressActivity;
import com.ly.mycode.birdslife.shopping.AgentManCheckActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressManageActivity extends BaseActivity {

    @BindView(R.id.lv_address)
    ListView lvAddress;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    /**
     * Static, so the pull-to-refresh timestamp carries over to later instances of this screen; it
     * starts at 0 and is updated each time a refresh completes.
     */
    public static long lastRefreshTime=0;
    /**
     * Cleared and refilled in place on every successful load; rows are looked up here by position
     * for edit, delete, default and selection.
     */
    private List<AddressBean> addressList=new ArrayList<>();
    private AddressListAdapter adapter;
    /**
     * When non-null, the list request uses the agent endpoint, the adapter is put in agent mode
     * and the add screen receives the token. It is set from the launching intent or from the agent
     * check result (103).
     */
    private String agentToken;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * True only when launched with the fromOrder extra; it decides whether a row tap returns the
     * address to the caller.
     */
    private boolean fromCartOrder=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        // Extras are read only when the intent has any; otherwise fromCartOrder stays false and
        // agentToken stays null, which gives the user's own list.
        if(getIntent().getExtras()!=null){
            fromCartOrder=getIntent().getBooleanExtra("fromOrder",false);
            agentToken=getIntent().getStringExtra("agentToken");
        }
        initView();
        initData();

    }

    /**
     * Loads the address list. When not logged in, the user is sent to login; when offline, a toast
     * is shown. Neither case sends a request. Otherwise the loading dialog stays up until
     * onFinished dismisses it after the other callbacks.
     */
    private void initData() {
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)mContext).intoLogin();
        }else
        if(!CommonUtils.checkNetWorkStatus(mContext)){
            showToast("请检查网络");
        }else{
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            String reqUrl="https://m.shop.example/api/receiver/v1/list";
            // With an agentToken the agent list endpoint is used instead, and the token is also
            // added to the body.
            if(agentToken!=null){
                reqUrl="https://m.shop.example/api/receiver/v1/getByAgentList";

            }
            final RequestParams params = new RequestParams(reqUrl);
            Map<String ,String >map=new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token",""));
            if(agentToken!=null){
                map.put("agentToken",agentToken );

            }
            // Gson writes the map as a flat JSON object with the key token and, when set,
            // agentToken. It is sent as the POST body.
            String body=new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AdressListResponse response=new Gson().fromJson(result,AdressListResponse.class);
                    Log.i("shouhuo",result);

                    // Only the SUCCESS result code updates the list; any other code shows the
                    // server's errorMsg and leaves the current rows untouched.
                    if(response.getResultCode().equals("SUCCESS")){
                        addressList.clear();
                        addressList.addAll(response.getResultObject());
                        // The count is stored as text, so three addresses store "3"; delete
                        // rewrites it after each removal.
                        dpf.putSharedDatas("receiver_num",""+addressList.size());
                        // A new adapter is built on every load, so the agent flag is set only when
                        // agentToken is non-null at that moment; delete later notifies this same
                        // instance.
                        adapter=new AddressListAdapter(AddressManageActivity.this,onDelClickListener);
                        if(agentToken!=null){
                            adapter.setAgentAddress(true);
                        }
                        adapter.setDataList(addressList);
                        lvAddress.setAdapter(adapter);
                    }else{
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try{
                        if(ex instanceof HttpException){
                            String result=((HttpException)ex).getResult();
                            ResponseMoudle response=new Gson().fromJson(result,ResponseMoudle.class);
                            Log.w("HttpException+----",result);
                            if(response.getResultCode().equals("ERROR")){
                                if(response.getErrorCode()==-1){//登录失效
                                    showToast("登录失效，请重新登录");
                                    Intent relogin=new Intent(mContext, LoginActivity.class);
                                    relogin.putExtra("from",901);
                                    // REORDER_TO_FRONT brings an existing login screen forward
                                    // instead of stacking a new one; its 901 result then reloads
                                    // the list in onActivityResult.
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin,901);
                                }else{
                                    showToast(""+response.getErrorMsg());
                                }
                            }else{
                                showToast("请求无响应，请检查网络");
                            }
                        }else{
                            showToast("请求无响应，请检查网络");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Marks the address with this id as default, using the same login and network guards as
     * initData. On SUCCESS it reloads the whole list through initData, so the rows reflect the
     * server's new default. Errors are handled exactly as in initData.
     */
    private  void setDefault(String id){
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)mContext).intoLogin();
        }else
        if(!CommonUtils.checkNetWorkStatus(mContext)){
            showToast("请检查网络");
        }else{
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            String reqUrl="https://m.shop.example/api/receiver/v1/default";
            final RequestParams params = new RequestParams(reqUrl);
            Map<String ,String >map=new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token",""));
            map.put("id",id);
            String body=new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResponseMoudle response=new Gson().fromJson(result,ResponseMoudle.class);
                    Logger.i(result);
                    if(response.getResultCode().equals("SUCCESS")){
                        showToast("成功");
                        initData();
                    }else{
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try{
                    if(ex instanceof HttpException){
                        String result=((HttpException)ex).getResult();
                        ResponseMoudle response=new Gson().fromJson(result,ResponseMoudle.class);
                        Log.w("HttpException+----",result);
                        if(response.getResultCode().equals("ERROR")){
                            if(response.getErrorCode()==-1){//登录失效
                                showToast("登录失效，请重新登录");
                                Intent relogin=new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from",901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin,901);
                            }else{
                                showToast(""+response.getErrorMsg());
                            }
                        }else{
                            showToast("请求无响应，请检查网络");
                        }
                    }else{
                        showToast("请求无响应，请检查网络");
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Deletes one address by sending its id inside an ids array, for example
     * {"token":…,"ids":["42"]}. On SUCCESS the bean is removed from addressList by equality rather
     * than by position, the stored count is rewritten and the adapter is refreshed without a
     * reload.
     */
    private void delete(AddressBean addressBean) {
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)mContext).intoLogin();
        }else
                if(!CommonUtils.checkNetWorkStatus(mContext)){
                    showToast("请检查网络");
                }else{
                    getLoadingProgressDialog().setLoadingText("请稍后...");
                    getLoadingProgressDialog().show();
                    List<String > ids=new ArrayList<>();
                    ids.add(addressBean.getId());
                    final RequestParams params = new RequestParams("https://m.shop.example/api/receiver/v1/delete");
                    // The map holds Object values because ids is a list, which Gson writes as a
                    // JSON array rather than a string.
                    Map<String ,Object>map=new HashMap<>();
                    map.put("token", dpf.getStringSharedDatas("token",""));
                    map.put("ids",ids);
                    String body=new Gson().toJson(map);
                    params.setBodyContent(body);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ResponseMoudle response=new Gson().fromJson(result,ResponseMoudle.class);
                            Logger.i(result);
                            if(response.getResultCode().equals("SUCCESS")){
                                showToast("删除成功");
                                addressList.remove(addressBean);
                                dpf.putSharedDatas("receiver_num",""+addressList.size());
                                adapter.notifyDataSetChanged();
                            }else{
                                showToast(response.getErrorMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            try{
                                // Any exception from the cast or the parsing below is caught, and
                                // in that case the no-response toast is shown.
                                String result=((HttpException)ex).getResult();
                                ResponseMoudle response=new Gson().fromJson(result,ResponseMoudle.class);
                                Log.w("HttpException+----",result);
                                if(response.getResultCode().equals("ERROR")){
                                    if(response.getErrorCode()==-1){//登录失效
                                        showToast("登录失效，请重新登录");
                                        Intent relogin=new Intent(mContext, LoginActivity.class);
                                        relogin.putExtra("from",901);
                                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivityForResult(relogin,901);
                                    }else{
                                        showToast(""+response.getErrorMsg());
                                    }
                                }else{
                                    showToast("请求无响应，请检查网络");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                showToast("请求无响应，请检查网络");
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            getLoadingProgressDialog().dismiss();
                        }
                    });
                }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whether it came from relogin (901), add (101), edit
        // (102) or the agent check (103), which switches to the agent's list.
        if(resultCode==RESULT_OK){
            if(requestCode==103){
                // Only the 103 result is read for data. If it has no agentToken extra,
                // getStringExtra returns null, and initData falls back to the user's own list.
                agentToken=data.getStringExtra("agentToken");
            }
            initData();
        }
    }

    /**
     * Sets up pull-to-refresh and row taps. Refresh and load-more each end their indicator after a
     * fixed 2000 ms delay on the main thread, and only a completed refresh saves the timestamp.
     */
    private void initView() {

        customView.setPullRefreshEnable(true);
        customView.setPullLoadEnable(true);
        // Shows the time saved by the most recent refresh on any instance, since lastRefreshTime
        // is static.
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);

        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新完成必须调用此方法停止加载
                        customView.stopRefresh();
                        // Saved to the static field, so the next instance of this screen shows the
                        // same last-refresh time.
                        lastRefreshTime=customView.getLastRefreshTime();
                        customView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 2000);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more sends no request and only ends its footer; the list always
                        // holds everything from the last load.
                        customView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows act only when opened from an order. The incoming intent is reused, so the
                // caller gets its own extras back plus "data" and "agentToken".
                if(fromCartOrder){
                    Intent intent=getIntent();
                    // The AddressBean is put into the intent as an extra, so it must be
                    // Serializable or Parcelable for this call to compile.
                    intent.putExtra("data",addressList.get(position));
                    intent.putExtra("agentToken",agentToken);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }



    @OnClick({R.id.img_title_right, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the add screen for result 101, passing agentToken when set; a RESULT_OK reply
            // reloads the list in onActivityResult.
            case R.id.tv_title_right:{
                Intent add=new Intent(mContext,AddAddressActivity.class);
                if(agentToken!=null){
                    add.putExtra("agentToken",agentToken);
                }
                startActivityForResult(add,101);
                break;
            }
                // Proxy ordering: a verified member's agentToken comes back under request code 103.
                case R.id.img_title_right: {
                startActivityForResult(new Intent(mContext, AgentManCheckActivity.class), 103);
                break;
            }
        }
    }

    /**
     *
     * 地址列表的列表项的按钮点击接口监听器
     *
     */
    private AddressListAdapter.onDelClickListener onDelClickListener=new AddressListAdapter.onDelClickListener() {
        // type picks the action: 0 opens AddressEditActivity for result 102 with the bean, 1 asks
        // for confirmation and then deletes, and 3 sets the default. Any other value does nothing.
        @Override
        public void onDelPicClick(int type, int position) {
                switch (type){
                    case 0:{
                        Intent intent=new Intent(mContext,AddressEditActivity.class);
                        intent.putExtra("data",addressList.get(position));
                        startActivityForResult(intent,102);
                        break;
                    }
                    case 1:
                        // Login is checked before the dialog, so a logged-out user goes straight
                        // to login without being asked to confirm; delete checks login again when
                        // it runs.
                        if (!NetRequestUtils.checkIsLogined()) {
                            ((BaseCompatActivity) mContext).intoLogin();
                        } else {
                            AlertDialog alertDialog;
                            alertDialog = new AlertDialog.Builder(mContext)
                                    .setTitle("确定要删除吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The bean is looked up only on confirmation, using
                                            // the position captured when this listener was called.
                                            delete(addressList.get(position));
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alertDialog.show();
                        }
                        break;
                    case 3:
                        // Only the id is sent; the reply triggers a full reload rather than a
                        // local update of the default flags.
                        setDefault(addressList.get(position).getId());
                        break;
                }
        }
    };
}
