/*
 * Shows the detail of one entry that arrives as the Serializable "bean" extra. The screen is a
 * RecyclerView with a header holding the sub-type name and a collapsible summary, followed by one
 * row per tagged section. onCreate must run initViews before getData, because getData reads bean's
 * id and its callback writes into aadapter and tvSummary, all set in initViews. On success the
 * sections and summary are filled; on failure only a log line is written.
 */
package com.ly.mycode.birdslife.service;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.DieaseQueryByid;
import com.ly.mycode.birdslife.dataBean.DieaseSearchBean;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.CollapsibleTextView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DieaseDetailActiviy extends BaseCompatActivity {
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  private View headview;
  /**
   * Both views live in the inflated header rather than the activity layout, so they are looked up
   * by hand in initViews instead of bound by ButterKnife.
   */
  CollapsibleTextView tvSummary;
  TextView keClass;


  private DieaseDetailAdapter aadapter;
  private DieaseSearchBean.ResultObjectBean.ContentlistBean bean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activty_diease_detail);
    ButterKnife.bind(this);
    initViews();
    getData();
  }

  private void getData() {
    RequestParams params = new RequestParams("https://api.service.example/api/disease/v1/queryById");
    Map<String, Object> map = new HashMap<>();
    map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
    // bean must already be read from the intent by initViews.
    map.put("id", bean.getId());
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
        DieaseQueryByid dieaseQueryBean = new Gson().fromJson(result, DieaseQueryByid.class);
        // Replaces the section rows; the header added in initViews stays above them.
        aadapter.setNewData(dieaseQueryBean.getResultObject().getTagList());
        tvSummary.setDesc(dieaseQueryBean.getResultObject().getSummary(), TextView.BufferType.NORMAL);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // Nothing is shown to the user; the header keeps the name and sub-type set in initViews,
        // with no summary.
        Log.i("获取列表失败", ex.toString());
      }

      @Override
      public void onCancelled(CancelledException cex) {

      }

      @Override
      public void onFinished() {

      }
    });
  }

  private void initViews() {
    // Set by DieaseListActiviy from the tapped row; title, header label and request id all come
    // from it.
    bean = (DieaseSearchBean.ResultObjectBean.ContentlistBean) getIntent().getSerializableExtra("bean");
    // Inflated without a parent because the adapter attaches it as its header row.
    headview = LayoutInflater.from(this).inflate(R.layout.head_diease_detail,null);
    keClass = (TextView) headview.findViewById(R.id.ke_class);
    tvSummary = (CollapsibleTextView) headview.findViewById(R.id.tv_summary);

    keClass.setText(bean.getSubTypeName());
    title.setText(bean.getName());

    aadapter = new DieaseDetailAdapter(this);
    aadapter.addHeaderView(headview);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerview.setLayoutManager(linearLayoutManager);
    recyclerview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    recyclerview.setAdapter(aadapter);
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    finish();
  }
}
