/*
 * Shows the logged-in user's follow list in a ListView and lets the user pick entries and cancel
 * those follows. onCreate binds the views, hands the shared dataList to a ConcernAdapter and calls
 * getFollows. getFollows posts a JSON body holding the token and refills dataList when the reply
 * is SUCCESS. The actionTv label switches between edit ("编辑") and done ("完成") mode; done mode
 * shows bottomLayout and the adapter's selection images, and selectAllImgv flips the isSlected
 * flag on every item. Confirming the delete dialog from delAllTv calls cancelFollow with the ids
 * of the selected items, and a SUCCESS reply reloads the list through getFollows.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ConcernAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ConcernItemBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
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

public class ConcernActivity extends BaseCompatActivity {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    private ConcernAdapter adapter;
    /**
     * getFollows refills this list object in place rather than replacing it. cancelFollow and the
     * delete dialog read the isSlected flags from it, and selectAllImgv sets them.
     */
    List<ConcernItemBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern);
        // Binding must happen before initView, which uses listview; the @BindView fields are null
        // until then.
        ButterKnife.bind(this);

        initData();
        initView();
        // The fetch starts after initView, so the adapter already exists when a reply arrives.
        getFollows();

    }



    private void initData() {

    }

    private void initView() {
        adapter = new ConcernAdapter(this);
        adapter.setDataList(dataList);
        listview.setAdapter(adapter);
    }


    private void getFollows() {
        // Without a login no request is made: intoLogin is called on mContext cast to
        // BaseCompatActivity, and the list stays empty.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(ConcernActivity.this)) {
            showToast("请检查网络");
            return;
        }
        // xUtils calls onFinished after success, error or cancel, so every path that follows show
        // ends by dismissing the dialog there.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String url = "https://m.service.example/api/follow/v1/getFollowList";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object with the single key token, for example {"token":"abc"}.
        map.put("token",dpf.getStringSharedDatas("token",""));
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The TypeToken keeps the generic argument, so Gson builds ConcernItemBean items
                // instead of plain maps for getResultObject.
                BaseResponseBean<ConcernItemBean> responseBean = new Gson().fromJson(result, new TypeToken<BaseResponseBean<ConcernItemBean>>() {
                }.getType());
                if (responseBean.getResultCode().equals("SUCCESS")){
                    List<ConcernItemBean> tmpList = responseBean.getResultObject();
                    // Clearing and then calling addAll reuses the same list object; setDataList
                    // then passes it to the adapter again.
                    dataList.clear();
                    dataList.addAll(tmpList);
                    adapter.setDataList(dataList);
                }else if (responseBean.getResultCode().equals("NO_DATA")){
                    if(null!=dataList&&dataList.size()>0){
                        dataList.clear();
                        adapter.setDataList(dataList);
                        adapter.setShowActionImgv(false);
                        actionTv.setText("编辑");
                        bottomLayout.setVisibility(View.GONE);
                    }else {
                        showToast("暂无数据");
                    }

                }else {
                    showToast(responseBean.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // An HttpException carries the server's reply body, which is parsed as
                // ResponseMoudle. A resultCode that is empty or not ERROR gives the generic
                // network toast. ERROR with errorCode -1 shows a login-expired toast and opens
                // LoginActivity for result with request code 901 and extra from=901. Any other
                // error code shows errorMsg.
                if (ex instanceof HttpException) { // 网络错误
                    try {
                        HttpException hex = (HttpException) ex;
                        String result = hex.getResult();
                        ResponseMoudle responseBean = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (TextUtils.isEmpty(responseBean.getResultCode()) || !responseBean.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            if (responseBean.getErrorCode()==-1){
                                showToast("登录失效，请重新登录");
                                Intent loginintent = new Intent(ConcernActivity.this, LoginActivity.class);
                                loginintent.putExtra("from", 901);
                                // REORDER_TO_FRONT brings an existing LoginActivity in this task
                                // to the top instead of stacking a second one.
                                loginintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(loginintent, 901);
                            }else{
                                showToast(""+responseBean.getErrorMsg());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else { // 其他错误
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
     * Posts the token plus followIds, which holds getFollowId of each item whose isSlected is
     * true. For example, items A (selected), B and C (selected) give followIds [id of A, id of C].
     * Unlike getFollows it makes no login check. The delete dialog calls it only after finding at
     * least one selected item.
     */
    private void cancelFollow() {

        if (!CommonUtils.checkNetWorkStatus(ConcernActivity.this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String url = "https://m.service.example/api/follow/v1/cancelFollow";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("token",dpf.getStringSharedDatas("token",""));
        List<String> ids = new ArrayList<>();
        for (ConcernItemBean concernBean: dataList) {
            if (concernBean.isSlected()){
                ids.add(concernBean.getFollowId());
            }
        }
        map.put("followIds",ids);
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseBean = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseBean.getResultCode().equals("SUCCESS")) {
                    showToast("删除成功！");
                    // The list is reloaded from the server rather than pruned locally, so the
                    // SUCCESS and NO_DATA branches of getFollows set the new list and the
                    // edit-mode state.
                    getFollows();
                } else {
                    showToast(responseBean.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Same outcomes as the error handler in getFollows, written with an early return
                // for errors that are not HTTP errors.
                if (!(ex instanceof HttpException)) {
                    showToast("请求无响应，请检查网络");
                    return;
                }
                try {
                    HttpException hex = (HttpException) ex;
                    String result = hex.getResult();
                    ResponseMoudle responseBean = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (TextUtils.isEmpty(responseBean.getResultCode()) || !responseBean.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    } else {
                        if (responseBean.getErrorCode()==-1){
                            showToast("登录失效，请重新登录");
                            Intent loginintent = new Intent(ConcernActivity.this, LoginActivity.class);
                            loginintent.putExtra("from", 901);
                            loginintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(loginintent, 901);
                        }else{
                            showToast(""+responseBean.getErrorMsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
     * One handler serves three views; the id of the clicked view picks the branch.
     */
    @OnClick({R.id.delAllTv, R.id.selectAllImgv, R.id.actionTv})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.delAllTv:
                DialogHelper.ConfirmHome(this, "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms. It checks that the list is non-empty
                        // and that at least one item is selected before calling cancelFollow, so
                        // this path never sends an empty followIds list.
                        if (!dataList.isEmpty()){
                            boolean dontDel = true;
                            for (ConcernItemBean bean: dataList) {
                                if (bean.isSlected()){
                                    dontDel= false;
                                    break;
                                }
                            }
                            if (dontDel){
                                showToast("请选择要删除的内容！");
                                return;
                            }
                            cancelFollow();
                        }else {
                            showToast("无关注数据！");
                        }

                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.actionTv:
                // The current mode is read from the label text itself, so these two strings must
                // match the labels set elsewhere in this class. Edit mode is entered only when
                // there are entries; with an empty list the click does nothing.
                if ("编辑".equals(actionTv.getText().toString())) {
                    if (dataList.size() > 0) {
                        actionTv.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                        adapter.setShowActionImgv(true);

                    }
                } else if ("完成".equals(actionTv.getText().toString())) {
                    actionTv.setText("编辑");
                    bottomLayout.setVisibility(View.GONE);
                    adapter.setShowActionImgv(false);
                }
                break;
            case R.id.selectAllImgv:
                // The button's own selected state is the toggle. Every item takes the opposite of
                // the button's previous state: if selectAllImgv was unselected, all items become
                // selected, including any the user had deselected one by one.
                boolean select = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!select);
                for (ConcernItemBean concernBean: dataList) {
                    concernBean.setSlected(!select);
                }
                // Items were changed in place without a new setDataList call, so the adapter must
                // be told to redraw its rows.
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
