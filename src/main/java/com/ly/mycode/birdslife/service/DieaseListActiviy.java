/*
 * Shows a paged list of search results. The request is built from intent extras: key, typeId and
 * subTypeId. getData(true) resets to page 1 and replaces the list, while getData(false) asks for
 * the next page and appends it. A failed load-more rolls the page number back, and onFinished
 * stops whichever indicator the request belongs to. Tapping a row opens DieaseDetailActiviy with
 * that row's item.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseSearchBean;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.DividerItemDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DieaseListActiviy extends BaseCompatActivity {
  /**
   * Static, so the last refresh time shown in the header carries over to later instances of this
   * screen.
   */
  public static long lastRefreshTime;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.tv_keshi)
  TextView tvKeshi;
  @BindView(R.id.xrefreshView)
  XRefreshView refreshView;

  private DieaseNameAdapter dieaseNameAdapter;
  /**
   * Number of the last page requested, counting from 1.
   */
  private int pageNumber = 1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activty_diease_list);
    ButterKnife.bind(this);
    initViews();
    getData(true);
  }

  /**
   * For example, after two load-mores pageNumber is 3; a pull-down resets it to 1 and the list is
   * replaced.
   */
  private void getData(final boolean refresh) {
    if (refresh) {
      pageNumber = 1;
    } else {
      pageNumber++;
    }
    RequestParams params = new RequestParams("https://api.service.example/api/disease/v1/search");
    Map<String, Object> map = new HashMap<>();
    map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
    // An absent or empty key is sent as an empty string.
    map.put("key", TextUtils.isEmpty(getIntent().getStringExtra("key")) ? "" : getIntent().getStringExtra("key"));
    map.put("page", pageNumber);
    map.put("subTypeId", getIntent().getStringExtra("subTypeId"));
    map.put("typeId", getIntent().getStringExtra("typeId"));
    String body = new Gson().toJson(map);
    // log the request without the token
    Map<String, Object> logMap = new HashMap<>(map);
    logMap.put("token", "***");
    Log.i("获取列表", new Gson().toJson(logMap));

    params.setBodyContent(body);
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        Log.i("获取列表", result);
        DieaseSearchBean dieaseQueryBean = new Gson().fromJson(result, DieaseSearchBean.class);
        // A refresh replaces the rows, and a load-more appends the new page after the existing
        // ones.
        if (refresh) {
          dieaseNameAdapter.setNewData(dieaseQueryBean.getResultObject().getContentlist());
        } else {
          dieaseNameAdapter.addData(dieaseQueryBean.getResultObject().getContentlist());
        }

      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        Log.i("获取列表失败", ex.toString());
        // Undoes the increment, so the next load-more asks for the same page again. For example,
        // if page 3 fails, pageNumber drops to 2 and the retry requests 3.
        if (!refresh) {
          pageNumber--;
        }
      }

      @Override
      public void onCancelled(CancelledException cex) {

      }

      @Override
      public void onFinished() {
        // Runs once the request ends, so the matching indicator is stopped whether the call
        // succeeded or failed.
        if (refresh) {
          lastRefreshTime = refreshView.getLastRefreshTime();
          refreshView.restoreLastRefreshTime(lastRefreshTime);
          refreshView.stopRefresh();
        } else {
          refreshView.stopLoadMore();
        }
      }
    });
  }

  private void initViews() {
    // Set to true only when opened from the department fragment, which also supplies the label
    // text.
    if (getIntent().getBooleanExtra("isKeshi", false)) {
      tvKeshi.setVisibility(View.VISIBLE);
      tvKeshi.setText(getIntent().getStringExtra("keshi"));
    }


    // The same flag is passed to the adapter, which decides how rows are drawn.
    dieaseNameAdapter = new DieaseNameAdapter(this, getIntent().getBooleanExtra("isKeshi", false));
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    dieaseNameAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int i) {
        // The row object is passed as Serializable under "bean", the key DieaseDetailActiviy
        // reads.
        startActivity(new Intent(DieaseListActiviy.this, DieaseDetailActiviy.class)
            .putExtra("bean", (Serializable) dieaseNameAdapter.getData().get(i)));
      }
    });
    recyclerview.setLayoutManager(linearLayoutManager);
    recyclerview.setAdapter(dieaseNameAdapter);
    recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    //设置是否可以下拉刷新
    refreshView.setPullRefreshEnable(true);
    //设置是否可以上拉加载
    refreshView.setPullLoadEnable(true);
    // Shows the time saved in the static field by the last finished refresh.
    refreshView.restoreLastRefreshTime(lastRefreshTime);
    //设置是否可以自动刷新
    refreshView.setAutoRefresh(false);
    /*上拉加载部分*/
    // 设置是否自动加载更多
    refreshView.setAutoLoadMore(false);
    refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        getData(true);
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        getData(false);
      }

      @Override
      public void onRelease(float direction) {
        super.onRelease(direction);
      }
    });
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    finish();

  }
}
