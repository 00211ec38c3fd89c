/*
 * Shows a paged list of content items fetched by a JSON POST that carries the stored token and
 * shop id. It supports pull-to-refresh, load-more, an optional swipe-delete menu, and an edit mode
 * where items are selected and then deleted on the server. Every load goes through
 * getNewsInfomation with a request type: 0 is a first load, 1 is a refresh and 2 is load-more. Its
 * callbacks update the shared dataList, curPageIndex and load-more state, and onFinished stops
 * whichever animation that type started. The first load starts in onCreateView if the fragment is
 * already visible, otherwise in setUserVisibleHint once the view exists.
 */
package com.ly.mycode.birdslife.knows;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NewsAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.NewsInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContentFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "frag_tag";
    private static final String ARG_PARAM2 = "delete_menu";

    private String mFrag_tag;

    /**
     * Read before it is set in onCreateView, so the load there runs only for the first view this
     * instance creates. setUserVisibleHint loads only once it is true, because loading needs the
     * bound views.
     */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕


    /**
     * When true, rows get a one-item delete swipe menu. It stays false if the fragment has no
     * arguments.
     */
    private boolean isNeedDeleteMenu=false;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    @BindView(R.id.conLv)
    SwipeMenuListView conListView;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;

    public ContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param needDelete whether the swipe delete menu is shown.
     * @return A new instance of fragment ContentFragment.
     */
    public static ContentFragment newInstance(String param1, boolean needDelete) {
        // Values go into the arguments Bundle so the system can recreate the fragment with them
        // through the empty constructor.
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, needDelete);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mFrag_tag stays null and the delete menu stays off.
        if (getArguments() != null) {
            mFrag_tag = getArguments().getString(ARG_PARAM1);
            isNeedDeleteMenu = getArguments().getBoolean(ARG_PARAM2,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this, rootView);
        initView();
        // With -1 the next non-refresh request asks for page 0, because it sends curPageIndex + 1.
        curPageIndex=-1;
        //防止重复请求
        if (!isViewPrepared && getUserVisibleHint()) {
            // Loads here only if the fragment is already visible at creation; otherwise
            // setUserVisibleHint starts the load when it becomes visible.
            getNewsInfomation(0);
        }
        isViewPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the fragment becomes visible after its view exists, edit mode is cleared and
        // page 0 is reloaded as a type 0 request.
        if (isVisibleToUser && isViewPrepared) {
            resetActionState();
            curPageIndex=-1;
            getNewsInfomation(0);
        }
    }

    /**
     * One list shared by the adapter, the swipe delete, select-all and deletion; responses change
     * it in place and then notify the adapter.
     */
    private List<NewsInfoBean> dataList = new ArrayList<>();

    private NewsAdapter newsAdapter;

    /**
     * Static, so the last refresh time is shared by all instances and restored into each new
     * refresh view.
     */
    public static long lastRefreshTime;

    /**
     * Sets up the optional delete menu, the adapter over dataList, the pull and load-more
     * callbacks, and the row click that opens the detail screen.
     */
    private void initView() {
        if (isNeedDeleteMenu){
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                    openItem.setBackground(new ColorDrawable(getResources().
                            getColor(R.color.delete_menu_bg)));
                    openItem.setWidth((int) getResources().getDimension(R.dimen.delete_menu_width));
                    openItem.setTitle("删除");
                    openItem.setTitleSize(20);
                    openItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem);
                }
            };
            conListView.setMenuCreator(creator);
            conListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Removes the row only from the local list; this handler sends no request.
                    dataList.remove(position);
                    newsAdapter.notifyDataSetChanged();
                    return false;
                }
            });
        }
        newsAdapter = new NewsAdapter(getActivity());
        newsAdapter.setDataList(dataList);
        conListView.setAdapter(newsAdapter);

        // Both gestures start enabled; onSuccess later turns load-more off after a short or
        // missing page.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With auto refresh and auto load off, requests start only from gestures, visibility
        // changes or a successful delete.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.3f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 reloads page 0 and replaces the list.
                getNewsInfomation(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Type 2 appends the page after curPageIndex.
                getNewsInfomation(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        if (isNeedDeleteMenu){
            // Set only when rows carry a swipe menu, which is opened by horizontal drags.
            refreshView.setMoveForHorizontal(true);
        }
        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getActivity(), NewsDetailActivity.class);
                // The bean is cast to Serializable and passed under the key "newsInfo".
                it.putExtra("newsInfo", (Serializable) dataList.get(position));
                startActivity(it);
            }
        });
    }

    /**
     * Type of the latest request. The callbacks read this field, not their own argument, when they
     * decide whether to append and which animation to stop.
     */
    private int requestType = 0;

    /**
     * Index of the last page received; -1 means none yet.
     */
    private int curPageIndex = -1;


    /**
     * Worked trace: after a refresh sets curPageIndex to 0, a load-more sends pageNumber 1 and on
     * success moves curPageIndex to 1. A type 0 request after a reset sends 0, since -1 + 1 = 0.
     */
    private void getNewsInfomation(int reqType) {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        // When the user is not logged in or is offline, no request is sent and onFinished never
        // runs, so the pull animation is stopped here before returning.
        if (!NetRequestUtils.checkIsLogined()){
            stopRefreshAnim(reqType);
            (( BaseCompatActivity)getActivity()).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            stopRefreshAnim(reqType);
            parent.showToast("请检查网络");
            return;
        }
        requestType = reqType;
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/content/history");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
        // A refresh always asks for page 0; other types ask for the page after the last one
        // received.
        int tmpInx = curPageIndex + 1;
        if (requestType == 1) {
            tmpInx = 0;
        }
        map.put("pageNumber", tmpInx);
        map.put("pageSize", 10);
        // The map is serialized by Gson and sent as the request body.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("商品详情" + result);
                BaseResponseBean<NewsInfoBean> response = new Gson().fromJson(result,
                        new TypeToken<BaseResponseBean<NewsInfoBean>>() {
                        }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<NewsInfoBean> tmpList = response.getResultObject();
                    // Only load-more appends; a first load or a refresh replaces the list.
                    if (requestType != 2) {
                        dataList.clear();
                    }
                    if (tmpList != null) {
                        dataList.addAll(tmpList);
                    }
                    newsAdapter.notifyDataSetChanged();

                    // Keeps curPageIndex in step with the page just received: a refresh resets it
                    // to 0 and other types add one. For example, from -1 a type 0 load gives 0.
                    if (requestType == 1) {
                        curPageIndex = 0;
                    } else {
                        curPageIndex += 1;
                    }
                    // A missing or short page (fewer than 10 items) means no more pages, so load
                    // more is turned off; a full page turns it back on.
                    if (tmpList == null || tmpList.size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        refreshView.setPullLoadEnable(true);
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA ends paging, and on a first load or a refresh the old rows are
                    // cleared too.
                    refreshView.setPullLoadEnable(false);
                    if (requestType != 2){
                        dataList.clear();
                        newsAdapter.notifyDataSetChanged();
                    }
                    parent.showToast("无数据");
                } else {
                    // Any other result code leaves the list, the page index and load-more
                    // unchanged.
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other error fails this
                    // cast and ends in the catch, which prints the trace and shows a message.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An ERROR result with error code -1 opens the login screen for a result, with
                    // 901 as both the request code and the "from" extra. Other ERROR codes show
                    // the server message, and any other result code shows the generic network
                    // message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            //登录失效
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast(response.getErrorMsg() + "");
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after the success or error callback and clears the loading dialog and the
                // animation for the current request type.
                parent.getLoadingProgressDialog().dismiss();
                if (requestType == 1) {
                    refreshView.stopRefresh();
                    // Saved in the static field so later instances show the same last refresh
                    // time.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else if (requestType == 2) {
                    refreshView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Mirrors the stop logic in onFinished, for requests that return before they send.
     */
    private void stopRefreshAnim(int reqType) {
        if (reqType == 1) {
            refreshView.stopRefresh();
        } else if (reqType == 2) {
            refreshView.stopLoadMore();
        }
    }

    /**
     * Posts the ids of every selected item together with the token and shop id; it builds the id
     * list by scanning dataList.
     */
    private void deleteNewsInfo() {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/content/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        List<String> cIdList=new ArrayList<>();
        if (dataList!=null){
            for (NewsInfoBean tmpBean:dataList){
                if (tmpBean.isSlected()){
                    cIdList.add(tmpBean.getId());
                }
            }
        }
        map.put("ids", cIdList);
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // On success the list is reloaded as a refresh (type 1) from page 0, so
                    // deleted rows go away and paging starts over.
                    getNewsInfomation(1);
                    parent.showToast("删除成功！");
                } else {
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Unlike the load path, this checks for an empty result code first, and an
                    // empty code falls through to the generic network message.
                    if (!TextUtils.isEmpty(response.getResultCode())&&
                            response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            //登录失效
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast(response.getErrorMsg() + "");
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the dialog needs dismissing here, because deletion starts no pull
                // animation.
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Reached through the debouncing listeners set up by the view binding.
     */
    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.selectAllImgv:
                // Flips the select-all image and copies its new state onto every item, so it
                // selects or clears all items whatever their individual state was.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);
                for (NewsInfoBean item : dataList) {
                    item.setSlected(!isSelected);
                }
                newsAdapter.notifyDataSetChanged();
                break;
            case R.id.delAllTv:
                DialogHelper.ConfirmHome(getActivity(),
                        "提示："
                        , "确定删除？"
                        , "确定"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // These checks run only after the user confirms: an empty list, or
                                // a list with no selected item, shows a toast and sends nothing.
                                if (dataList.isEmpty()) {
                                    Toast.makeText(getActivity(), "无知识资讯！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                boolean dontDel=true;
                                for (NewsInfoBean tmp:dataList){
                                    if (tmp.isSlected()){
                                        dontDel=false;
                                        break;
                                    }
                                }
                                if (dontDel){
                                    Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                deleteNewsInfo();
                            }

                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        }
    }

    /**
     * Leaves edit mode: hides the bottom bar, clears select-all and every item selection, and
     * hides the per-row action images. newsAdapter is checked for null first.
     */
    private void resetActionState(){
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        for (NewsInfoBean item : dataList) {
            item.setSlected(false);
        }
        if (newsAdapter!=null){
            newsAdapter.setShowActionImgv(false);
        }
    }

    /**
     * Lets the host switch edit mode on or off. Unlike resetActionState it keeps the item
     * selections, and it needs the view to be bound because bottomLayout and newsAdapter are used
     * without null checks.
     */
    public void doActionEvent(boolean isEdit){
        if (isEdit){
            bottomLayout.setVisibility(View.VISIBLE);
            newsAdapter.setShowActionImgv(true);
        }else{
            bottomLayout.setVisibility(View.GONE);
            newsAdapter.setShowActionImgv(false);
        }
    }
}
