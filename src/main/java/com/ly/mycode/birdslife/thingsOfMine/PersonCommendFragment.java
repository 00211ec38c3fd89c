/*
 * A tab fragment inside RecommendActivity that lists either recommended members or recommended
 * orders, chosen by comparing its "pageTag" argument with RecommendActivity.lableAry[0]. Loading
 * is lazy: onCreateView fetches only when the fragment is already visible the first time, and
 * setUserVisibleHint fetches on later visibility once the view is bound. getRecommdVips posts the
 * host's stored token and recommend type as a JSON body through xUtils, then refills dataList in
 * place and notifies the RecommendAdapter that displays it. A tap on a row's contribution amount
 * reaches onGXMoneyClick and opens GongXianActivity for that row. Every request path casts
 * getActivity() to RecommendActivity, so the fragment must be hosted there.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RecommendAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the adapter's click listener so a contribution-amount tap reports the row position
 * back here.
 */
public class PersonCommendFragment extends Fragment implements RecommendAdapter.OnGXMoneyClickLinstener {

    /**
     * Selects the endpoints: equal to lableAry[0] means the member URLs, and any other value, null
     * included, means the order URLs.
     */
    private String commendType;
    /**
     * Becomes true after the first onCreateView and is never reset, so visibility-driven loads
     * wait until the ListView has been bound.
     */
    private boolean isViewPrepared;
    @BindView(R.id.listview)
    ListView listview;

    private RecommendAdapter adapter;
    /**
     * The code only clears and refills this one instance and never reassigns it, which keeps the
     * list handed to the adapter in initView current.
     */
    private List<RecommendBean> dataList = new ArrayList<>();
    @BindView(R.id.moneyNums)
    TextView moneyNumsTv;

    /**
     * The flag travels in the arguments under "pageTag", which onCreate reads back, rather than
     * through a constructor.
     */
    public static PersonCommendFragment newInstance(String flag) {
        PersonCommendFragment fragment = new PersonCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageTag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commendType = getArguments().getString("pageTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_commend, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        // Example: a tab shown at once has hint true and isViewPrepared false, so it loads here;
        // an off-screen tab has hint false and instead loads when setUserVisibleHint(true) arrives
        // later.
        if (!isViewPrepared && getUserVisibleHint()) {
            getRecommdVips();
        }
        isViewPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint delivered before the view exists is skipped here, and the check in onCreateView
        // covers that case.
        if (isVisibleToUser && isViewPrepared) {
            getRecommdVips();
        }
    }

    private void initData() {
        // Empties rows left from an earlier view so the new adapter starts blank until the request
        // returns.
        dataList.clear();
    }

    private void initView() {
        adapter = new RecommendAdapter(getActivity(), commendType);
        adapter.setDataList(dataList);
        adapter.setOnGXClickLinstener(this);
        listview.setAdapter(adapter);
    }

    /**
     * Checks run in order: login, then network, then the loading dialog is shown, and the
     * callback's onFinished closes it.
     */
    private void getRecommdVips() {
        final RecommendActivity parent = (RecommendActivity) getActivity();
        // When no login is found, the host's login flow is opened and no request is sent.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        String reqUrl;
        // Both tabs send the same body and differ only in this URL.
        if (RecommendActivity.lableAry[0].equals(commendType)) {
            //推荐会员
            reqUrl = "https://m.shop.example/api/recommend/v1/getRecommendMemberList";
        } else {
            reqUrl = "https://m.shop.example/api/recommend/v1/getRecommendOrder";
        }
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<>();
        // The token falls back to "" when none is stored; the type comes from the host, so all
        // tabs share it.
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        String typeTmp = parent.getRecommendType();
        map.put("type", typeTmp);
        // The body is a JSON object carrying the keys token and type.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<RecommendBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<RecommendBean>>() {
                }.getType());
                // SUCCESS replaces all rows, NO_DATA empties the list and shows a toast, and any
                // other code keeps the current rows and shows the server's errorMsg.
                if (response.getResultCode().equals("SUCCESS")) {
                    List<RecommendBean> tmpList = response.getResultObject();
                    dataList.clear();
                    dataList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    parent.showToast("暂无数据");
                } else {
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // A failure that is not an HttpException, or whose body cannot be parsed,
                    // falls into the catch, which shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Only a resultCode of "ERROR" is treated as a server answer; an errorCode of
                    // -1 means the login expired, and anything else shows the server message.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) { //登录失效
                            parent.showToast("登录失效，请重新登录");
                            // LoginActivity is started for a result with request code 901 and the
                            // same value in the "from" extra; REORDER_TO_FRONT brings an existing
                            // instance forward instead of stacking a new one.
                            Intent it = new Intent(getActivity(), LoginActivity.class);
                            it.putExtra("from", 901);
                            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(it, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e1) {
                    ex.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses the dialog shown before the post.
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Fetches a total amount for the selected tab with the same token and type body; unlike the
     * list request, it does not check login first.
     */
    private void getRecommdMoneys() {
        final RecommendActivity parent = (RecommendActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        String reqUrl;
        if (RecommendActivity.lableAry[0].equals(commendType)) {
            //推荐会员
            reqUrl = "https://m.shop.example/api/recommend/v1/memberAmount";
        } else {
            reqUrl = "https://m.shop.example/api/recommend/v1/orderAmount";
        }
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        String typeTmp = parent.getRecommendType();
        map.put("type", typeTmp);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // Example: {"resultCode":"SUCCESS","resultObject":{"amount":120}} shows "120".
                    // A missing amount shows 0 through optInt, any other resultCode leaves the
                    // text unchanged, and a parse failure is only printed.
                    if (rootObj.getString("resultCode").equals("SUCCESS")) {
                        JSONObject resultObj = rootObj.getJSONObject("resultObject");
                        int amount = resultObj.optInt("amount");
                        moneyNumsTv.setText(String.valueOf(amount));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // The error handling here matches the list request: expired login opens
                    // LoginActivity with 901, other ERROR answers show errorMsg, and everything
                    // else falls back to the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) { //登录失效
                            parent.showToast("登录失效，请重新登录");
                            Intent it = new Intent(getActivity(), LoginActivity.class);
                            it.putExtra("from", 901);
                            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(it, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e1) {
                    ex.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Public reload hook for the host; it goes through the same login and network checks as a
     * visibility-driven load.
     */
    public void reRreshPage() {
        getRecommdVips();
    }

    @Override
    public void onGXMoneyClick(int position) {
        // The position is used directly as an index into dataList, the same list the adapter
        // shows, so both must stay in step.
        RecommendBean reBean = dataList.get(position);
        Intent it = new Intent(getActivity(), GongXianActivity.class);
        // The row bean goes into the intent as an extra, together with the host's current
        // recommend type.
        it.putExtra("recommendInfo", reBean);
        it.putExtra("recommendType", ((RecommendActivity) getActivity()).getRecommendType());
        startActivity(it);
    }
}
