/*
 * Lets the user pick a goods category for one site and returns the choice to the screen that
 * launched it. A ListView holds a local placeholder row named "全部", followed by the top-level
 * categories posted back by the server for siteId. Each row shows a clickable name and a nested
 * grid of subcategories. Tapping a name returns that top-level type, and tapping a grid cell
 * returns that subcategory. Either way the id and name are written into the launching intent, the
 * result is set to RESULT_OK and the activity finishes.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.DianPuTypeBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 商家菜单分类
* */

public class ShopTypesActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;

    private ShopTypeAdapter listAdapter;
    /**
     * Index 0 always holds the local placeholder, and fetched categories are appended after it.
     */
    private List<DianPuTypeBean> dataList = new ArrayList<>();
    /**
     * Taken from the launching intent and left null when it has no extras. It is sent as the "id"
     * field.
     */
    private String siteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_types);
        ButterKnife.bind(this);
        if (this.getIntent().getExtras() != null) {
            siteId = getIntent().getStringExtra("siteId");
        }
        initView();
        // initView must come first, because the callback appends after the placeholder and
        // notifies listAdapter.
        getShopsTypes();
    }

    private void initView() {
        // 顶部全部菜单
        DianPuTypeBean dpBean = new DianPuTypeBean();
        dpBean.setName("全部");
        dataList.add(dpBean);
        listAdapter = new ShopTypeAdapter();
        listview.setAdapter(listAdapter);
    }

    // 选中一个具体的商品类型
    private void selectedShopType(DianPuTypeBean.DPSubTypeBean typeBean) {
        // Writes into this activity's own launch intent and returns it as the result. The caller
        // reads the shopTypeId and shopTypeName extras.
        Intent it = getIntent();
        it.putExtra("shopTypeId", typeBean.getId());
        it.putExtra("shopTypeName", typeBean.getName());
        setResult(RESULT_OK, it);
        finish();
    }

    // 选中一个全部或很大类
    private void selectedFirstType(DianPuTypeBean typeBean) {
        Intent it = getIntent();
        it.putExtra("shopTypeId", typeBean.getId());
        it.putExtra("shopTypeName", typeBean.getName());
        setResult(RESULT_OK, it);
        finish();
    }

    public class ShopTypeAdapter extends BaseAdapter {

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
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderOne holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.shop_type_listitem, null);
                holder = new ViewHolderOne(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderOne) convertView.getTag();
            }
            final DianPuTypeBean typeBean = dataList.get(position);
            holder.typeNameTv.setText(typeBean.getName());
            // The id rides on the TextView tag so that the click handler can rebuild the choice
            // from the view alone, even after the row is recycled.
            holder.typeNameTv.setTag(typeBean.getId());
            holder.typeNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView typeTv = (TextView) view;
                    // The result carries only the name text and the tag id. A null tag, as when
                    // getId returns null, leaves the id unset on the new bean.
                    DianPuTypeBean dpBean = new DianPuTypeBean();
                    dpBean.setName(typeTv.getText().toString());
                    if (typeTv.getTag() != null) {
                        dpBean.setId(typeTv.getTag().toString());
                    }
                    selectedFirstType(dpBean);
                }
            });
            // A new grid adapter is made on every bind because a recycled row may now show another
            // category. Null children give an empty grid.
            ShopTypeGridAdapter gridAdapter = new ShopTypeGridAdapter(typeBean.getChildren());
            holder.gridview.setAdapter(gridAdapter);
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // typeBean is captured per bind, so the grid position indexes this row's own
                    // children.
                    selectedShopType(typeBean.getChildren().get(position));
                }
            });

            return convertView;
        }

        class ViewHolderOne {
            @BindView(R.id.typeNameTv) TextView typeNameTv;
            @BindView(R.id.gridview) NoScrollGridView gridview;
            public ViewHolderOne(View view) {
                //绑定
                ButterKnife.bind(this, view);
            }
        }
    }

    // 菜单二级列表
    public class ShopTypeGridAdapter extends BaseAdapter {
        /**
         * May be null. getCount then returns 0, so getItem and getView are not reached for an
         * empty grid.
         */
        private List<DianPuTypeBean.DPSubTypeBean> typesList;

        public ShopTypeGridAdapter(List<DianPuTypeBean.DPSubTypeBean> typesList) {
            this.typesList = typesList;
        }

        @Override
        public int getCount() {
            return typesList == null ? 0 : typesList.size();
        }

        @Override
        public Object getItem(int position) {
            return typesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderTwo holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.shop_type_griditem, null);
                holder = new ViewHolderTwo(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderTwo) convertView.getTag();
            }
            DianPuTypeBean.DPSubTypeBean typeBean = typesList.get(position);
            // Only the name is filled in here.
            holder.nameTv.setText(typeBean.getName());
            return convertView;
        }

        class ViewHolderTwo {
            @BindView(R.id.smallImgv)
            SimpleDraweeView smallImgv;
            @BindView(R.id.nameTv) TextView nameTv;
            public ViewHolderTwo(View view) {
                //绑定
                ButterKnife.bind(this, view);
            }
        }
    }

    // 根据商家id，获取商家分类
    private void getShopsTypes() {
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shopapp.example/api/shop/v1/category");
        Map<String, Object> map = new HashMap<>();
        // Gson leaves out null values by default, so a null siteId posts "{}".
        map.put("id", siteId);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<DianPuTypeBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<DianPuTypeBean>>() {}.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<DianPuTypeBean> tmpList = response.getResultObject();
                    // Results are appended after the existing entries, which keeps the placeholder
                    // at index 0.
                    dataList.addAll(tmpList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the loading dialog opened before the post.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
