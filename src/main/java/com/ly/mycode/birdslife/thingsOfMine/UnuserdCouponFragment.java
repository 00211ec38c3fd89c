/*
 * Shows the user's coupons of type notUser in a paged list with pull-to-refresh and
 * pull-to-load-more, and opens a page where a tapped coupon can be used. onCreateView builds and
 * wires the views once. The first fetch runs there or from setUserVisibleHint, whichever sees the
 * fragment visible after the views exist. initData checks login and network, then posts a JSON
 * page request. Its callback replaces or appends to dataList, moves curPageIndex and turns
 * load-more on or off, and the inner adapter renders dataList. requestType and curPageIndex are
 * shared by overlapping requests, and the static lastRefreshTime carries the refresh stamp across
 * instances.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.login.ShowCouponBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.PlateListActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShoppingActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnuserdCouponFragment extends Fragment {
    private static final String TAG = "UnuserdCouponFragment";
    /**
     * Kept across view recreation: once set, onCreateView returns it without inflating or binding
     * again.
     */
    View rootView;
    @BindView(R.id.conLv)
    SwipeMenuListView conLv;

    @BindView(R.id.custom_view)
    XRefreshView customView;
    private UnuserdCouponAdapter unUserdCouponAdapter;
    /**
     * Shared by the adapter and the item click handler. A first load or refresh clears it, and a
     * load-more appends to it.
     */
    private List<ShowCouponBean> dataList=new ArrayList<>();
    /**
     * Static, so the refresh time stamp survives this fragment being recreated. It is updated each
     * time a refresh finishes.
     */
    public static long lastRefreshTime;
    /**
     * Becomes true once the views are built. setUserVisibleHint fetches only after that, because
     * initData updates the list and refresh views.
     */
    private boolean isRequested=false;
    private int requestType=0;  //0:第一次请求 1：下啦刷新  2：上啦加载更多
    /**
     * Number of pages loaded so far. It is 0 before any successful load, which makes the next
     * request ask for page 1.
     */
    private int curPageIndex=0;
    /**
     * Source of the stored token that is sent with every request.
     */
    public SharedPreferencesHelper dpf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        dpf=SharedPreferencesHelper.getInstance();

        // Inflating only when rootView is null means a recreated view keeps its existing list,
        // adapter and listeners instead of being bound twice.
        if (rootView == null) {
            rootView=inflater.inflate( R.layout.fragment_my_coupon, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            curPageIndex=0;
            //在请求数据方法中如果对控件做了处理，那么此处需要保证此时控件已经初始化完成，rootView!=null
            if(getUserVisibleHint() && !isRequested){
                initData(0);
            }
            // Set even when the fragment is not visible, so a later visibility change makes the
            // first fetch through setUserVisibleHint.
            isRequested=true;
        }

        return  rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the fragment becomes visible after its views exist, the list reloads as a
        // first load. Resetting curPageIndex to 0 makes that request ask for page 1.
        if(isVisibleToUser && isRequested){
            curPageIndex=0;
            initData(0);
        }
    }

    private void initView(){
        // The adapter is an inner class and reads this fragment's dataList directly.
        unUserdCouponAdapter = new UnuserdCouponAdapter(getActivity());
        conLv.setAdapter(unUserdCouponAdapter);

        // The empty view is added to the list's parent so it is in the layout. setEmptyView then
        // shows it instead of the list whenever the adapter count is 0.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        ((TextView)emptyView.findViewById(R.id.text)).setText("暂无优惠券");
        ((ImageView)emptyView.findViewById(R.id.image)).setVisibility(View.GONE);
        // Inflating with a null parent leaves no layout params, so full-size params are set before
        // the view is added.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)conLv.getParent()).addView(emptyView);
        conLv.setEmptyView(emptyView);

        customView.setPullRefreshEnable(true);
        customView.setPullLoadEnable(true);
        // Shows the stamp from the last refresh in any instance.
        customView.restoreLastRefreshTime(lastRefreshTime);

        // 关闭自动刷新
        customView.setAutoRefresh(false);
        // 关闭自动加载更多
        customView.setAutoLoadMore(false);
        //设置下拉阻尼系数
        customView.setDampingRatio(2.3f);

        // Pull down runs a refresh (type 1) and pull up runs a load-more (type 2). initData ends
        // the matching indicator on early return, and onFinished ends it when the request
        // completes.
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                initData(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        customView.setMoveForHorizontal(true);

        conLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 按跳转类型打开可使用该优惠券的页面
                switch(dataList.get(position).getJumpType()){
                    // Type 0 opens the general shopping page with no extras. A jump type matching
                    // none of the cases does nothing.
                    case "0":
                        startActivity(new Intent(getActivity(), ShoppingActivity.class));
                        break;
                    // Type 1 passes the jump id as the category id.
                    case "1":
                        startActivity(new Intent(getContext(), PlateListActivity.class)
                                .putExtra("id",dataList.get(position).getJumpId())
                                .putExtra("title", "可使用类目"));
                        break;
                    // Type 2 passes the jump id under the ids key.
                    case "2":
                        startActivity(new Intent(getContext(), CouponUseGoodsListActivity.class)
                        .putExtra("ids",dataList.get(position).getJumpId()));
                        break;
                    // Type 3 wraps the jump id in a single-shop list and selects index 0 of it.
                    case "3":
                        Intent it = new Intent(getContext(), DianPuActivity.class);
                        ArrayList<ServiceZoneBean> tmpList=new ArrayList<>();
                        ServiceZoneBean bean=new ServiceZoneBean();
                        bean.setShopId(""+dataList.get(position).getJumpId());
                        bean.setName("可使用店铺");
                        tmpList.add(bean);

                        it.putExtra("shopList", tmpList);
                        it.putExtra("shopInx", 0);
                        startActivity(it);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only a refresh or a load-more has a pull indicator to end. A first load (type 0) has none.
     */
    private void stopPulling(int rType) {
        if(rType==1){
            customView.stopRefresh();
        }else if(rType==2){
            customView.stopLoadMore();
        }
    }

    private void initData(final int rType) {
        // When not logged in, the activity's login flow is started, so the host must be a
        // BaseCompatActivity. Any pull indicator is ended so it does not keep spinning.
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)getActivity()).intoLogin();
            stopPulling(rType);
            return;
        }

        if(!CommonUtils.checkNetWorkStatus(getActivity())){
            Toast.makeText(getActivity(),"请检查网络", Toast.LENGTH_SHORT).show();
            stopPulling(rType);
            return;
        }
        // The callbacks read rType, not this field, so an older reply keeps its own type even
        // after a newer request overwrites it.
        requestType=rType;
        RequestParams params = new RequestParams("https://m.shop.example/api/coupon/v1/myCoupon");
        Map<String, Object> map = new HashMap<>();
        // An empty token is sent when none is stored.
        map.put("token",dpf.getStringSharedDatas("token", ""));
        map.put("type", "notUser");
        // Refresh asks for page 1. Other types ask for the page after the last one loaded. For
        // example, curPageIndex 2 gives pageNumber 3.
        int tmpInx=curPageIndex+1;
        if(rType==1){
            tmpInx=1;
        }

        map.put("pageNumber", tmpInx);
        // This size is also the threshold in the success branch: a shorter page turns load-more
        // off.
        map.put("pageSize", 10);

        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        // Every callback below uses the rType captured from this call.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A load-more answered after a newer first load or refresh started is dropped.
                if (rType == 2 && requestType != 2) {
                    return;
                }
                Log.i(TAG,result);
                BaseResponseBean<ShowCouponBean> response = new Gson()
                        .fromJson(result, new TypeToken<BaseResponseBean<ShowCouponBean>>() {}.getType());
                // The result code picks the branch. SUCCESS fills the list, and NO_DATA empties it
                // unless the request was a load-more. Any other code shows the server's message
                // and leaves the list and page count unchanged.
                if(response.getResultCode().equals("SUCCESS")){
                    List<ShowCouponBean> tmpList=response.getResultObject();
                    // A first load or refresh replaces the list and re-enables load-more. A
                    // load-more appends to it.
                    if(rType!=2) {
                        dataList.clear();
                        customView.setPullLoadEnable(true);
                    }
                    if(tmpList!=null) {
                        dataList.addAll(tmpList);
                    }
                    // Needed on every change, because the adapter holds no copy of dataList.
                    unUserdCouponAdapter.notifyDataSetChanged();

                    // On success, refresh sets the page count to 1. The other types advance it
                    // by one.
                    if(rType==1){
                        curPageIndex=1;
                    }else{
                        curPageIndex++;
                    }
                    // A null or short page means no further pages, so load-more is switched off
                    // until the next first load or refresh succeeds.
                    if(tmpList==null || tmpList.size()<10){
                        customView.setPullLoadEnable(false);
                    }
                }else if(response.getResultCode().equals("NO_DATA")){
                    // Disables load-more for every request type but keeps an already loaded list
                    // when answering a load-more. curPageIndex is not changed. For example, with 2
                    // pages loaded, a NO_DATA reply to a page 3 request leaves curPageIndex at 2.
                    customView.setPullLoadEnable(false);
                    if(rType!=2){
                        dataList.clear();
                        unUserdCouponAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {

                    // Only an HttpException carries a response body. Any other error fails this
                    // cast, and so does a null or unparsable body. The catch below shows a network
                    // toast for these failures.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w( "HttpException+----",result);
                    // An ERROR with code -1 means the session has expired and opens login for a
                    // result with request code 901. Other ERROR codes show the server's message.
                    // Any other result code is reported as no response.
                    if(response.getResultCode().equals("ERROR")){
                        if (response.getErrorCode() == -1) {
                            Toast.makeText(getActivity(), "登录失效，请重新登录",  Toast.LENGTH_SHORT).show();
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            //从那个界面跳过来需要是有返回结果
                            relogin.putExtra("from", 901);
                            // Brings an existing login activity to the front instead of stacking a
                            // new one.
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else{
                            Toast.makeText(getActivity(), "" + response.getErrorMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Runs after success, error or cancel, so pull indicators end here whatever the
                // outcome. After a refresh, the view's stamp is copied to the static field and
                // shown again.
                if(rType==1) {
                    // 刷新完成
                    customView.stopRefresh();
                    lastRefreshTime = customView.getLastRefreshTime();
                    customView.restoreLastRefreshTime(lastRefreshTime);
                }else if(rType==2){
                    // 加载更多完成
                    customView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Renders one row per entry of dataList.
     */
    public class UnuserdCouponAdapter extends BaseAdapter {
        private Context mContext;

        public UnuserdCouponAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which lets the empty view show.
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because rows have no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and binds only when there is no recycled row. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.allgetcoupon_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShowCouponBean showCouponBean = dataList.get(position);

            // The shop name and the coupon name are shown on two lines.
            holder.couponType.setText(showCouponBean.getShopName() + "\n" + showCouponBean.getCouponName());
            holder.couponPrice.setText("¥" + showCouponBean.getDiscountPrice());
            holder.couponFullSize.setText("满" + showCouponBean.getMinimumPrice() + "可用");
            // Begin and end dates are turned into epoch-millisecond Long values and formatted as
            // yyyy-MM-dd in the default time zone.
            SimpleDateFormat formater = new SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            holder.couponTime.setText(formater.format(Long.valueOf(showCouponBean.getBeginDate())) + "至" + formater.format(Long.valueOf(showCouponBean.getEndDate())));
            // The background and label are the same for every row. They are set each time because
            // rows are recycled.
            holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
            holder.couponTv.setText("去使用");

            return convertView;
        }

        /**
         * Caches the views of one row. It is created once per inflated row and kept as that row's
         * tag.
         */
        class ViewHolder {
            @BindView(R.id.coupon_price)
            TextView couponPrice;
            @BindView(R.id.coupon_full_size)
            TextView couponFullSize;
            @BindView(R.id.coupon_type)
            TextView couponType;
            @BindView(R.id.coupon_time)
            TextView couponTime;
            @BindView(R.id.coupon_tv)
            TextView couponTv;
            @BindView(R.id.background)
            RelativeLayout background;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
