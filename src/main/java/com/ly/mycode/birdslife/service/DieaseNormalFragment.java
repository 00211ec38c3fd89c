/*
 * Shows disease categories as an expandable list. onCreateView binds the views, creates an adapter
 * that is handed parentList and childmap, and then posts the stored token to the query endpoint.
 * On success the JSON reply is parsed, and its groups are copied into those two collections, with
 * each group's sub list keyed by its type name, after which the adapter is told to redraw. Errors
 * are only logged. The adapter was given these exact list and map objects, so the code refreshes
 * the data by changing them in place rather than by assigning new ones.
 */
package com.ly.mycode.birdslife.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseQueryBean;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DieaseNormalFragment extends Fragment {


    @BindView(R.id.expand_listView)
    ExpandableListView expandListView;
    private DieaseNormalExpandAdapter dieaseNormalExpandAdapter;
    /**
     * Group rows in reply order. The list is handed to the adapter at creation, so it is cleared
     * and refilled but never reassigned.
     */
    private ArrayList<DieaseQueryBean.ResultObjectBean> parentList=new ArrayList<>();
    /**
     * Children for each group, keyed by type name. If two groups share a type name they share one
     * key, and the later sub list replaces the earlier one.
     */
    private Map<String,List<DieaseQueryBean.ResultObjectBean.SubListBean>> childmap=new ArrayMap<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_diease_normal, container, false);
        ButterKnife.bind(this,rootview);
        // initViews must run before getData, since the success callback notifies the adapter that
        // initViews creates.
        initViews();
        getData();

        return rootview;
    }

    private void initViews() {
        dieaseNormalExpandAdapter=new DieaseNormalExpandAdapter(getContext(),parentList,childmap);
        expandListView.setAdapter(dieaseNormalExpandAdapter);
    }

    private void getData() {
        RequestParams params=new RequestParams("https://m.service-host.example/api/disease/v1/query");
        Map<String,Object> map=new HashMap<>();
        // A missing token is sent as an empty string, so the request still goes out.
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        String request = new Gson().toJson(map);
        params.setBodyContent(request);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DieaseQueryBean dieaseQueryBean = new Gson().fromJson(s, DieaseQueryBean.class);

                // each disease type is a group, its sub list the children
                parentList.clear();
                childmap.clear();
                // Groups are added in reply order, and each one is reachable in childmap through
                // its type name.
                for(DieaseQueryBean.ResultObjectBean bean:dieaseQueryBean.getResultObject()){
                    // The lists are cleared above, so each response replaces what they held.
                    parentList.add(bean);
                    childmap.put(bean.getTypeName(),bean.getSubList());
                    dieaseNormalExpandAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("获取列表失败", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
