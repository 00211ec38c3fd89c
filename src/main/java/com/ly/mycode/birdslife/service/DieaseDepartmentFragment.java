/*
 * Shows a two-column browser: the left list holds the top-level entries from the query response,
 * and the right list holds the sub-entries of the selected one. Tapping a sub-entry opens
 * DieaseListActiviy for that type and sub-type. getData posts the stored token as a JSON body
 * through xUtils, parses the reply into DieaseQueryBean and refills both adapters, keeping
 * choosePosition inside the new list. Pull-to-refresh reruns getData. An HTTP error body with
 * error code -1 sends the user to LoginActivity, and other failures show a toast.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseQueryBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DieaseDepartmentFragment extends Fragment {
  /**
   * Static, so the time outlives this fragment instance and a recreated view can show when the
   * list was last refreshed.
   */
  public static long lastRefreshTime;
  @BindView(R.id.menuListv)
  ListView menuListv;
  @BindView(R.id.contentListv)
  ListView contentListv;
  @BindView(R.id.custom_view)
  XRefreshView refreshView;


  private DieaseMenuClassAdapter menuAdapter;
  private DieaseMenuAdapter menu2Adapter;
  private DieaseQueryBean dieaseQueryBean;
  /**
   * Index into dieaseQueryBean's result list of the left entry whose sub-list is on the right. The
   * left click handler, the right click handler and onSuccess all read it.
   */
  private int choosePosition;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootview = inflater.inflate(R.layout.fragment_diease_partment, container, false);
    ButterKnife.bind(this, rootview);
    // Reset on every view creation, so the first load shows the sub-list of the first entry.
    choosePosition = 0;
    initViews();
    // Asynchronous; both lists stay empty until onSuccess runs.
    getData();
    return rootview;
  }

  private void initViews() {
    menuAdapter = new DieaseMenuClassAdapter(getContext());
    menu2Adapter = new DieaseMenuAdapter(getContext());
    menuListv.setAdapter(menuAdapter);
    contentListv.setAdapter(menu2Adapter);
    menuListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The left list has rows only after onSuccess has filled menuAdapter, so dieaseQueryBean
        // is already set when a row can be tapped.
        menuAdapter.setSelectedIndex(position);
        choosePosition = position;
        menu2Adapter.setDataList(dieaseQueryBean.getResultObject().get(position).getSubList());
      }
    });

    contentListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // typeId comes from the left entry at choosePosition, while subTypeId and the label come
        // from the tapped sub-entry. Passing isKeshi as true makes DieaseListActiviy show that
        // label.
        startActivity(new Intent(getContext(), DieaseListActiviy.class)
            .putExtra("typeId", menuAdapter.getDataList().get(choosePosition).getTypeId())
            .putExtra("subTypeId", menu2Adapter.getDataList().get(position).getSubId())
            .putExtra("isKeshi", true)
            .putExtra("keshi", menu2Adapter.getDataList().get(position).getSubName()));
      }
    });


    //设置是否可以下拉刷新
    refreshView.setPullRefreshEnable(true);
    //设置是否可以上拉加载（上拉加载是关闭的）
    refreshView.setPullLoadEnable(false);
    //上次刷新的时间
    refreshView.restoreLastRefreshTime(lastRefreshTime);
    //设置是否可以自动刷新
    refreshView.setAutoRefresh(false);

    /*上拉加载部分*/
    // 设置是否自动加载更多
    refreshView.setAutoLoadMore(false);
    refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh() {
        // The indicator is not tied to the response. It is stopped after a fixed 5000 ms, whether
        // the data has arrived or not.
        getData();
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshView.stopRefresh();
            // Stored in the static field so the next restoreLastRefreshTime, here or in a new
            // instance, shows this time.
            lastRefreshTime = refreshView.getLastRefreshTime();
            refreshView.restoreLastRefreshTime(lastRefreshTime);
          }
        }, 5000);
      }

      // Pull-up loading is disabled in initViews, so this only stops the load-more indicator after
      // 2000 ms.
      @Override
      public void onLoadMore(boolean isSilence) {
        //加载更多操作
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshView.stopLoadMore();
          }
        }, 2000);
      }

      @Override
      public void onRelease(float direction) {
        super.onRelease(direction);
      }
    });
  }

  private void getData() {
    RequestParams params = new RequestParams("https://api.service.example/api/disease/v1/query");
    Map<String, Object> map = new HashMap<>();
    map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
    String body = new Gson().toJson(map);
    // log the request without the token
    Map<String, Object> logMap = new HashMap<>(map);
    // Only the copy is masked; body was already serialized from map with the real token.
    logMap.put("token", "***");
    Log.i("1请求", new Gson().toJson(logMap));

    params.setBodyContent(body);
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        dieaseQueryBean = new Gson().fromJson(result, DieaseQueryBean.class);
        menuAdapter.setDataList(dieaseQueryBean.getResultObject());
        // Keeps the selection in range when the new list is shorter. For example, if entry 5 was
        // selected and the reply has 3 entries, 5 >= 3, so the first entry is selected and
        // highlighted instead.
        if (choosePosition >= dieaseQueryBean.getResultObject().size()) {
          choosePosition = 0;
          menuAdapter.setSelectedIndex(0);
        }
        // get(choosePosition) would fail on an empty list. With an empty result, the right-hand
        // list is left as it was.
        if (!dieaseQueryBean.getResultObject().isEmpty()) {
          menu2Adapter.setDataList(dieaseQueryBean.getResultObject().get(choosePosition).getSubList());
        }

      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        try {
          // Any other error than an HttpException, or a body that does not parse, throws here and
          // the catch below shows the no-response toast.
          String result = ((HttpException) ex).getResult();
          ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
          Log.w("HttpException+----", result);
          // A missing result code, or one other than "ERROR", is treated as no response. Error
          // code -1 means the login has lapsed, and any other error code shows the server's
          // message.
          if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
            ((BaseCompatActivity) getActivity()).showToast("请求无响应，请检查网络");
          } else if (response.getErrorCode() == -1) {
            ((BaseCompatActivity) getActivity()).showToast("登录失效，请重新登录");
            // Both the "from" extra and the request code are 901. FLAG_ACTIVITY_REORDER_TO_FRONT
            // brings an existing LoginActivity in the task forward instead of stacking a new one.
            Intent relogin = new Intent(getContext(), LoginActivity.class);
            relogin.putExtra("from", 901);
            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(relogin, 901);
          } else {
            ((BaseCompatActivity) getActivity()).showToast("" + response.getErrorMsg());
          }

        } catch (Exception exx) {
          // Reached for non-HTTP errors, unparsable bodies or a missing result, and shows the same
          // toast as an unexpected result code.
          exx.printStackTrace();
          ((BaseCompatActivity) getActivity()).showToast("请求无响应，请检查网络");
        }
      }

      @Override
      public void onCancelled(CancelledException cex) {

      }

      @Override
      public void onFinished() {

      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }
}
