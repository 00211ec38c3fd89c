/*
 * Lists cities that have service stations, fetched by one POST request, sorted by first letter and
 * shown through CityAdapter with a letter header and a side letter bar. onCreate binds the views.
 * initViews then fills the current city and station labels and attaches the adapter, and getAreas
 * loads the data into the shared dataList and asks the adapter to sort it. Tapping a city opens
 * StationListActivity for that area with request code 100. A RESULT_OK reply is forwarded to this
 * screen's caller and the screen closes.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddressBookBean;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.network.AreaResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 所有站点：有服务站的城市按首字母 A-Z 分组，右侧字母条快速定位。选中城市进入该城市的服务站列表，
 * 选中的服务站（siteInfo）原样返回给调用者。
 */
public class CityGroupActivity extends BaseCompatActivity {

    @BindView(R.id.listv)
    ListView listView;
    @BindView(R.id.dialog)
    TextView dialogTv;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.title_layout_catalog)
    TextView title;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.currentCityTv)
    TextView currentCityTv;
    @BindView(R.id.curStationNameTv)
    TextView curStationNameTv;

    private CityAdapter adapter;
    /**
     * Shared with CityAdapter by reference; getAreas refills it in place and showSorted sorts it,
     * so the tap handler's position indexes the sorted order.
     */
    private List<AreaBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_group);
        ButterKnife.bind(this);
        initViews();
        getAreas();
    }

    private void initViews() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LifeApplication app = (LifeApplication) getApplication();
        // Falls back to an "unlocated" label when there is no location or its city is empty.
        if (app.currentLocation != null && !TextUtils.isEmpty(app.currentLocation.getCity())) {
            currentCityTv.setText("当前城市：" + app.currentLocation.getCity());
        } else {
            currentCityTv.setText("当前城市：未定位");
        }
        String stationName = dpf.getStringSharedDatas("default_station", "");
        // An empty stored station name is shown as "none".
        curStationNameTv.setText("当前服务站：" + (TextUtils.isEmpty(stationName) ? "无" : stationName));

        adapter = new CityAdapter(this, dataList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(CityGroupActivity.this, StationListActivity.class);
                it.putExtra("areaId", dataList.get(position).getId());
                // Request code 100 is what onActivityResult checks; change both together.
                startActivityForResult(it, 100);
            }
        });
        // attach also sets the title view that showSorted writes, so it must run before getAreas
        // can call showSorted.
        adapter.attach(listView, sideBar, dialogTv, title);
    }

    /**
     * 有服务站的城市
     */
    private void getAreas() {
        // Without a network the screen stays empty and no request is made.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/area/v1/station");
        // An empty map serialises to {}, so the request body carries no filters.
        Map<String, Object> map = new HashMap<>();
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("城市", result);
                AreaResponse response = new Gson().fromJson(result, AreaResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Cleared and refilled in place rather than replaced, so the adapter keeps
                    // seeing the same list.
                    dataList.clear();
                    dataList.addAll(response.getResultObject());
                    adapter.showSorted();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA leaves any earlier list as it was.
                    showToast("暂无站点");
                } else {
                    showToast("" + response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("城市", ex.toString());
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog is closed on both paths.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The station picked in the city's list goes back to whoever opened this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Reuses the incoming Intent, so the caller gets back its own extras plus siteInfo.
            Intent it = getIntent();
            it.putExtra("siteInfo", data.getSerializableExtra("siteInfo"));
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * 城市列表，每个字母的第一个城市上方显示该字母（选择城市页面也用它）
     */
    public static class CityAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * 按首字母（再按名称）排序，同一字母的城市排在一起，"#" 排在最后
         */
        private static final Comparator<AreaBean> BY_LETTER = new Comparator<AreaBean>() {
            @Override
            public int compare(AreaBean a, AreaBean b) {
                String la = AddressBookBean.firstLetterOf(a.getName());
                String lb = AddressBookBean.firstLetterOf(b.getName());
                // For different letters, "#" goes after every letter and the rest are
                // alphabetical, e.g. B before C and Z before #.
                if (!la.equals(lb)) {
                    if ("#".equals(la)) {
                        return 1;
                    }
                    if ("#".equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                // For the same letter, order by name; concatenating with "" turns a null name into
                // the text null instead of throwing.
                return ("" + a.getName()).compareTo("" + b.getName());
            }
        };
        private Context mContext;
        private List<AreaBean> list;
        /**
         * Set only by attach; showSorted writes to it, so attach must come first.
         */
        private TextView title;

        public CityAdapter(Context context, List<AreaBean> list) {
            this.mContext = context;
            this.list = list;
        }

        /**
         * 显示在列表里：列表上方的字母跟着第一个可见城市变，右侧字母条跳到该字母的第一个城市
         */
        public void attach(final ListView listView, SideBar sideBar, TextView dialogTv, final TextView title) {
            this.title = title;
            listView.setAdapter(this);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Guards against scroll callbacks that arrive while the list is empty or
                    // shorter than the reported position.
                    if (totalItemCount > 0 && firstVisibleItem < list.size()) {
                        title.setText(AddressBookBean.firstLetterOf(list.get(firstVisibleItem).getName()));
                    }
                }
            });
            sideBar.setTextView(dialogTv);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The letter's char code is the section, e.g. "C" is 67, matching
                    // getSectionForPosition.
                    int position = getPositionForSection(s.charAt(0));
                    // -1 means no city starts with that letter, so the list does not move.
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            });
        }

        /**
         * 按首字母（再按名称）排好后显示，同一字母的城市排在一起；列表上方的字母为第一个城市的
         */
        public void showSorted() {
            // Sorting is what makes each letter's cities contiguous; getPositionForSection and the
            // row headers depend on it.
            Collections.sort(list, BY_LETTER);
            notifyDataSetChanged();
            if (!list.isEmpty()) {
                // With an empty list the header keeps its previous text.
                title.setText(AddressBookBean.firstLetterOf(list.get(0).getName()));
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.sort_group_member_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaBean bean = list.get(position);
            // A row shows its letter only if it is the first row of that letter. For example, with
            // names starting A, A, B, row 1 finds section A at row 0 and hides its header, while
            // row 2 finds B at itself and shows it. Each check scans from the top.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.catalogTv.setVisibility(View.VISIBLE);
                holder.catalogTv.setText(AddressBookBean.firstLetterOf(bean.getName()));
            } else {
                holder.catalogTv.setVisibility(View.GONE);
            }
            // Cities have no picture, so the row's image view is always hidden.
            holder.headImgv.setVisibility(View.GONE);
            holder.nameTv.setText(bean.getName());
            return convertView;
        }

        @Override
        public int getSectionForPosition(int position) {
            // firstLetterOf's result must be non-empty here, or charAt(0) throws.
            return AddressBookBean.firstLetterOf(list.get(position).getName()).charAt(0);
        }

        /**
         * 第一个首字母为 section 的城市，没有时为 -1
         */
        @Override
        public int getPositionForSection(int section) {
            // Linear scan returning the first match; only after showSorted is that match the start
            // of a contiguous letter group.
            for (int i = 0; i < getCount(); i++) {
                if (getSectionForPosition(i) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            // Returns null; the side bar calls getPositionForSection directly rather than using
            // section objects.
            return null;
        }

        class ViewHolder {
            @BindView(R.id.catalogTv)
            TextView catalogTv;
            @BindView(R.id.headImgv)
            SimpleDraweeView headImgv;
            @BindView(R.id.nameTv)
            TextView nameTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
