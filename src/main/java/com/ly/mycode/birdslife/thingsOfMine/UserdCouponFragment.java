/*
 * Shows the signed-in user's used coupons in a paged list with pull-to-refresh and
 * pull-to-load-more. Loading starts once the fragment's view exists and the page is visible. Every
 * load goes through initData, whose request type (0 first load, 1 refresh, 2 load more) decides
 * whether the reply replaces or extends dataList, how curPageIndex moves and which pull indicator
 * stops. The inner adapter renders dataList directly, so each change to the list is followed by
 * notifyDataSetChanged. Server errors that carry a body are parsed to show a message or to send
 * the user to log in.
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
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.login.ShowCouponBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已使用优惠券
 */

public class UserdCouponFragment extends Fragment {


    private static final String TAG = "UserdCouponFragment";

    /**
     * Kept across view recreation, so the layout is inflated and bound only once per fragment
     * instance.
     */
    View rootView;
    Unbinder unbinder;
    //已使用优惠券
    private UserdCouponAdapter userdCouponAdapter;
    /**
     * Shared by the fragment and the adapter. Replies clear and fill this list in place rather
     * than replacing the list object.
     */
    private List<ShowCouponBean> dataList = new ArrayList<>();

    //列表空视图
    private View emptyView;

    //Preference management
    public SharedPreferencesHelper dpf;
    //上次刷新时间
    public static long lastRefreshTime;
    @BindView(R.id.conLv)
    SwipeMenuListView conLv;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    /**
     * Becomes true once the view has been built, whether or not a load ran. From then on, each
     * time the page turns visible, setUserVisibleHint starts a fresh first load.
     */
    private boolean isRequested = false;
    //0 First get data 1 pull to refresh 2 pull to load more data
    private int requestType = 0;
    /**
     * Count of pages already shown; the next load-more asks for curPageIndex + 1.
     */
    private int curPageIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dpf = SharedPreferencesHelper.getInstance();
        // Only the first call builds the view; later calls return the same cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            curPageIndex = 0;
            // A page that is already visible when its view is created loads here, because
            // setUserVisibleHint may have run before the view existed and skipped the load.
            if (getUserVisibleHint() && !isRequested) {
                initData(0);
            }
            isRequested = true;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires isRequested, so no load starts before the views the reply updates have been
        // bound. curPageIndex is reset because a type 0 load replaces the list.
        if (isVisibleToUser && isRequested) {
            curPageIndex = 0;
            initData(0);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //初始化列表Adapter
        userdCouponAdapter = new UserdCouponAdapter(getActivity());
        conLv.setAdapter(userdCouponAdapter);
        //添加列表空视图
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("暂无优惠券");
        ((ImageView) emptyView.findViewById(R.id.image)).setVisibility(View.GONE);
        //设置空视图布局参数
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //将空视图添加到控件中
        ((ViewGroup) conLv.getParent()).addView(emptyView);
        //设置列表空视图
        conLv.setEmptyView(emptyView);
        //开启刷新
        customView.setPullRefreshEnable(true);
        // Load-more starts enabled and is turned off by a short or empty page.
        customView.setPullLoadEnable(true);
        // lastRefreshTime is static, so the time of the last refresh carries over to new instances
        // of this fragment.
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);
        customView.setDampingRatio(2.3f);
        //设置刷新监听器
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

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only refresh and load-more show a pull indicator; a first load (type 0) has none to stop.
     */
    private void stopPulling(int rType) {
        if (rType == 1) {
            customView.stopRefresh();
        } else if (rType == 2) {
            customView.stopLoadMore();
        }
    }

    /**
     * Checks login and network before any request. On either failure it still ends the pull
     * indicator, so the gesture does not stay open.
     */
    private void initData(final int rType) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            stopPulling(rType);
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            stopPulling(rType);
            return;
        }
        // The callbacks read rType, not this field, so an older reply keeps its own type even
        // after a newer request overwrites it.
        requestType = rType;
        RequestParams params = new RequestParams("https://m.shop.example/api/coupon/v1/myCoupon");
        Map<String, Object> map = new HashMap<>();
        // The stored token goes in the JSON body, with the coupon type fixed to used.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("type", "used");
        // Example: the first load asks for page 1 and sets curPageIndex to 1, so the next
        // load-more asks for page 2. A refresh asks for page 1 and sets curPageIndex to 1, so
        // the next load-more asks for page 2 as well.
        int tmpInx = curPageIndex + 1;
        if (rType == 1) {
            tmpInx = 1;
        }
        map.put("pageNumber", tmpInx);
        // The page size of 10 also sets the end-of-list test below: a reply with fewer items turns
        // load-more off.
        map.put("pageSize", 10);
        Gson gson = new Gson();
        String body = gson.toJson(map);
        params.setBodyContent(body);
        // The callbacks capture rType and update dataList and the refresh view. onFinished follows
        // either outcome.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A load-more answered after a newer first load or refresh started is dropped.
                if (rType == 2 && requestType != 2) {
                    return;
                }
                Log.i(TAG, result);
                BaseResponseBean<ShowCouponBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<ShowCouponBean>>() {
                }.getType());
                // Example: a first load returning 10 coupons fills the list, sets curPageIndex to
                // 1 and keeps load-more on. A first load returning 7 fills the list but turns
                // load-more off.
                if (response.getResultCode().equals("SUCCESS")) {
                    // The result object is cast to a list of coupons. A null list adds nothing but
                    // still advances curPageIndex and turns load-more off.
                    List<ShowCouponBean> tmpList = (List<ShowCouponBean>) response.getResultObject();
                    if (rType != 2) {
                        //第一次加载或刷新，清空原有数据
                        dataList.clear();
                        // Re-enabled here so a refresh after reaching the end can page again; the
                        // size check below may turn it off.
                        customView.setPullLoadEnable(true);
                    }
                    if (tmpList != null) {
                        dataList.addAll(tmpList);
                    }
                    userdCouponAdapter.notifyDataSetChanged();
                    if (rType == 1) {
                        curPageIndex = 1;//下拉刷新复位数值
                    } else {
                        curPageIndex++;
                    }
                    if (tmpList == null || tmpList.size() < 10) {
                        //当返回数据小于PageSize时，不再显示loadmore功能
                        customView.setPullLoadEnable(false);
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA ends paging. For a load-more, the shown list and curPageIndex stay
                    // unchanged.
                    customView.setPullLoadEnable(false);
                    if (rType != 2) {
                        //第一次加载或刷新，清空原有数据
                        dataList.clear();
                        userdCouponAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other result code only shows the server's message and leaves the list as
                    // it is.
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other error fails this
                    // cast, is caught below, and shows a network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);  // 返回json字符串再次处理
                    Log.w("HttpException+----", result);
                    // With result code ERROR, error code -1 shows a toast and opens LoginActivity
                    // with request code 901 and extra from = 901. Other error codes show the
                    // server message, and a body without ERROR gets the network toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            Toast.makeText(getActivity(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            Toast.makeText(getActivity(), "" + response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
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
                // Runs after success and after error, so the pull indicator closes whatever the
                // outcome.
                if (rType == 1) {
                    customView.stopRefresh();
                    //Get a timestamp from xRefreshView after the success or failure of the pull-down refresh, which is the timestamp of the last successful refresh or the time passed into the method
                    lastRefreshTime = customView.getLastRefreshTime();
                    //Save the timestamp manually for the next time
                    customView.restoreLastRefreshTime(lastRefreshTime);
                } else if (rType == 2) {
                    customView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Reads the enclosing fragment's dataList directly, so it holds no data of its own and shows
     * the list as it stood at the last notifyDataSetChanged.
     */
    public class UserdCouponAdapter extends BaseAdapter {

        private Context mContext;

        public UserdCouponAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the same coupon gets a new id when rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and takes its holder from the tag; only fresh rows are
            // inflated and bound.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.allgetcoupon_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShowCouponBean showCouponBean = dataList.get(position);
            // Shop name and coupon name share one text view, on two lines.
            holder.couponType.setText(showCouponBean.getShopName() + "\n" + showCouponBean.getCouponName());
            holder.couponPrice.setText("¥" + showCouponBean.getDiscountPrice());
            holder.couponFullSize.setText("满" + showCouponBean.getMinimumPrice() + "可用");
            SimpleDateFormat formater = new SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            // Begin and end values go through Long.valueOf and are formatted as epoch
            // milliseconds, in the device's default time zone, as yyyy-MM-dd, so they must be
            // millisecond timestamps.
            holder.couponTime.setText(formater.format(Long.valueOf(showCouponBean.getBeginDate())) + "至" + formater.format(Long.valueOf(showCouponBean.getEndDate())));
            // Every row gets the same used-coupon styling: fixed label, white fill, grey stroke
            // and grey text, whatever the coupon holds.
            holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
            holder.couponTv.setText("已使用");
            holder.couponTv.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.couponTv.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.grey));
            holder.couponTv.getDelegate().setStrokeWidth(1);
            holder.couponTv.setTextColor(mContext.getResources().getColor(R.color.grey));
            return convertView;
        }

        /**
         * Bound through ButterKnife to the six views of allgetcoupon_listitem and stored as the
         * row's tag.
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
            RoundTextView couponTv;
            @BindView(R.id.background)
            RelativeLayout background;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
