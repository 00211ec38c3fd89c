/*
 * Lists the items of one content plate fetched from a server, in a RecyclerView inside an
 * XRefreshView that allows pull-down refresh only. The starting Intent supplies the "title" shown
 * in the header and the "id" sent as plateId. The title also decides both the adapter mode and
 * where a tapped row leads. onCreate runs initViews before getData, so the adapter exists before
 * the request callback replaces its data, and each pull-down calls getData again. onFinished ends
 * the refresh animation and stores the refresh time in the static lastRefreshTime, which every
 * instance shares.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.PlateAdapter;
import com.ly.mycode.birdslife.dataBean.PlateBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PlateListActivity extends BaseCompatActivity {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.title)
    TextView title;
    private PlateAdapter adapter;
    public static long lastRefreshTime;
    /**
     * Starts empty and is given to the adapter at construction. Fetched rows are passed to the
     * adapter's setNewData rather than added to this field.
     */
    private ArrayList<PlateBean.ResultObjectBean> data=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_list);
        ButterKnife.bind(this);
        initViews();
        getData();
    }

    private void initViews() {
        title.setText(getIntent().getStringExtra("title"));
        refreshView.setMoveForHorizontal(true);
        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(false);
        // 设置时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down repeats the same request. The animation is stopped either in
                // getData's early return or in the callback's onFinished.
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });


        // Mode is 1 only when the title read from the Intent is exactly 旅游旅居, otherwise 0. The
        // title must already be set above for this comparison to see it.
        adapter=new PlateAdapter(data,title.getText().toString().equals("旅游旅居")?1:0);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(1);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this,1));
        listView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Same title test as the adapter mode: 旅游旅居 rows open DianPuActivity, others open
                // ShopHtmlActivity with the row id as goodsId. For the shop page a one-element
                // shopList is built, with shopInx 0 pointing at that single entry; its shopId is
                // the row's id as text, so id 42 gives "42".
                if(title.getText().toString().equals("旅游旅居")){
                    Intent it=new Intent(getApplicationContext(), DianPuActivity.class);
                    ArrayList<ServiceZoneBean> tmpList=new ArrayList<>();
                    ServiceZoneBean bean=new ServiceZoneBean();
                    bean.setShopId(adapter.getData().get(i).getId()+"");
                    bean.setName("店铺");
                    tmpList.add(bean);
                    it.putExtra("shopList",tmpList);
                    it.putExtra("shopInx",0);
                    startActivity(it);
                }else{
                    Intent it=new Intent(PlateListActivity.this, ShopHtmlActivity.class);
                    it.putExtra("goodsId",adapter.getData().get(i).getId()+"");
                    startActivity(it);
                }
            }
        });
    }





    /**
     * Both views are bound, but only backBtn has a case. A click on titleRightLayout matches
     * nothing and does nothing.
     */
    @OnClick({R.id.backBtn, R.id.titleRightLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }


    private void getData(){
        // Without a network the refresh animation is stopped right away, since no request callback
        // will run to stop it.
        if(!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            refreshView.stopRefresh();
            return;
        }
        final RequestParams params = new RequestParams("https://m.service.example/api/v1/content/getPlate");
        // The request body is a JSON object with the single key plateId, taken from the Intent's
        // "id" extra, for example {"plateId":"7"}.
        Map<String,Object> map=new HashMap<>();
        map.put("plateId",getIntent().getStringExtra("id"));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("我擦",result);
                PlateBean response = new Gson().fromJson(result, new TypeToken<PlateBean>(){}.getType());
                // SUCCESS replaces the list with resultObject. NO_DATA leaves the current rows and
                // shows nothing. Any other code shows an error toast and keeps the rows.
                if(response.getResultCode().equals("SUCCESS")){
                    adapter.setNewData(response.getResultObject());
                }else if(!response.getResultCode().equals("NO_DATA")){
                    Toast.makeText(PlateListActivity.this,"发生错误,请重试~",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("我擦",ex.toString());
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshView.stopRefresh();
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
            }
        });
    }
}
