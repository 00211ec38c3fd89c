/*
 * Shop page for one site: the site id comes in through the fragment arguments, and every request
 * below sends it as the shop id. Creating the view binds the widgets and sizes the content area to
 * fit under the title. It then fires three independent loads: the goods list, the shop info and
 * placeholder promotion rows. The goods response is regrouped into sections that feed both the
 * left category list and a child goods-list fragment, and the two lists keep their selection in
 * step through check and setChecked. The favourite button checks the favourite state first and
 * then adds or deletes it; collectionId carries the favourite id between those requests.
 * customerInfo, fetched after the goods, enables the chat button and is handed to the shop dialog.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.ContactsDetail;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.DianpuYouhuiAdapter;
import com.ly.mycode.birdslife.adapter.PopSelAdapter;
import com.ly.mycode.birdslife.dataBean.DianpuGetGoodsList;
import com.ly.mycode.birdslife.dataBean.GetShopInfoBean;
import com.ly.mycode.birdslife.dialog.Dianpudialog;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.Dianpu.CheckListener;
import com.ly.mycode.birdslife.mainPage.Dianpu.DianpuGoodsListFragment;
import com.ly.mycode.birdslife.mainPage.Dianpu.ItemHeaderDecoration;
import com.ly.mycode.birdslife.mainPage.Dianpu.RvListener;
import com.ly.mycode.birdslife.mainPage.Dianpu.SortAdapter;
import com.ly.mycode.birdslife.mainPage.Dianpu.SortBean;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.ShoppingCartActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.MyEvaluateListView;
import com.ly.mycode.birdslife.view.MyTopFloatScrollView;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements CheckListener so the child goods-list fragment can report its position back and move
 * the highlight in the left category list.
 */
public class DianpuFragment extends Fragment implements CheckListener {

    @BindView(R.id.flow_llay)
    TextView flowLlay;
    @BindView(R.id.tv_gonggao)
    TextView tvGonggao;
    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.list_cuxiao)
    MyEvaluateListView listCuxiao;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.lin_fragment)
    FrameLayout linFragment;
    @BindView(R.id.scroll_view)
    MyTopFloatScrollView scrollView;
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_shoucang)
    ImageView btnShoucang;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.white_back)
    View whiteBack;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.view2)
    View view2;
    /**
     * Null until the goods request succeeds; setChecked dereferences it, and it is only reached
     * through the click listener built alongside it or through the child fragment created after
     * it.
     */
    private SortAdapter mSortAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set to true by a left-list click just before the right list is scrolled. The next right-side
     * callback then clears it instead of moving the highlight a second time.
     */
    private boolean isMoved;                          // RecyclerView 移动到当前位置
    private SortBean mSortBean;
    private Context mContext;
    private DianpuYouhuiAdapter dianpuYouhuiAdapter;
    private ArrayList<String> cuxiaoData = new ArrayList<>();
    /**
     * Accumulated pixel height of the title bar plus the text row, subtracted from the window
     * content height to size contentLayout.
     */
    int AllHeight = 0;
    /**
     * Position last clicked in the left list; the left-click branch of setChecked uses it as the
     * current header tag.
     */
    private int targetPosition;    // 点击的目标位置


    private DianpuGoodsListFragment mDianpuGoodsListFragment;
    /**
     * Holds whatever the shop-info request parsed, whatever its result code. While it is null,
     * tapping the title does not open the shop dialog.
     */
    private GetShopInfoBean shopInfo;
    private DianpuGetGoodsList dianpuGetGoodsList;
    /**
     * Read from the arguments in onCreate and replaced by updateSiteInfo. It is sent as shopId, as
     * contentId in the favourite requests and as siteId to child screens.
     */
    private String siteId;

    /**
     * Packs the three values into the argument bundle so the framework can recreate the fragment
     * with them. onCreate reads siteId back.
     */
    public static DianpuFragment newInstance(String siteId, String siteName, boolean isNormalSite) {
        DianpuFragment fragment = new DianpuFragment();
        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("siteName", siteName);
        args.putBoolean("isNormalSite", isNormalSite);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Restores siteId from the arguments, which also holds after the fragment is recreated,
     * because updateSiteInfo writes the new id into the same bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = getArguments().getString("siteId");
    }

    /**
     * Order matters here: binding, then initViews, then the requests. The callbacks use rvSort,
     * mContext and the promotion adapter, all of which must already exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootV = inflater.inflate(R.layout.fragment_shop, container, false);
        ButterKnife.bind(this, rootV);
//内容区高度 = 可用区域高度 - 标题栏和文字的高度
        title.post(new Runnable() {
            @Override
            public void run() {
                AllHeight += title.getHeight();
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        AllHeight = AllHeight + text.getHeight();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        layoutParams.height = getAreaThree() - AllHeight;
                        contentLayout.setLayoutParams(layoutParams);
                    }
                });
            }
        });
        initViews();
        // The goods, shop-info and promotion loads run independently, and their responses can
        // arrive in any order. The goods success handler also starts the customer-service lookup.
        getShopGoods2();
        getDianpuInfo();
        getCuxiaoData();

        return rootV;
    }

    /**
     * The site switched in SiteActivity. A page already built loads the new site's shop at once;
     * otherwise onCreateView does.
     */
    public void updateSiteInfo(String siteId, String siteName) {
        // The arguments are updated as well as the field so that a later recreation reads the new
        // site in onCreate. A null view means onCreateView has not run yet, and it will load the
        // new site itself.
        Bundle args = getArguments();
        if (args != null) {
            args.putString("siteId", siteId);
            args.putString("siteName", siteName);
        }
        this.siteId = siteId;
        if (getView() != null) {
            // Reloads the goods, which also rebuilds the left list and child fragment and
            // refetches customer service, and then the shop header. Promotion rows are left as
            // they are.
            getShopGoods2();
            getDianpuInfo();
        }
    }

    /**
     * 获取设备可用面积3
     *
     * @return
     */
    private int getAreaThree() {
        // Measures the drawing rect of the window's content view, the area below the system and
        // title bars, and returns its height in pixels.
        Rect outRect = new Rect();
        getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
        return outRect.height();
    }

    private void initViews() {
        // Hands the floating top view and the category label to the custom scroll view, then
        // starts it at the top.
        scrollView.listenerFlowViewScrollState(topView, flowLlay);
        scrollView.scrollTo(0, 0);
        // setNestedScrollingEnabled is only available on View from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            scrollView.setNestedScrollingEnabled(false);
        }
        dianpuYouhuiAdapter = new DianpuYouhuiAdapter(getActivity());
        listCuxiao.setAdapter(dianpuYouhuiAdapter);
        // Stored for the SortAdapter that is built later in the goods callback.
        mContext = getActivity();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(mLinearLayoutManager);
        //添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        rvSort.addItemDecoration(decoration);
    }

    /**
     * Requires mSortBean to be built, so it is only called from the goods success path. The
     * category list is passed as Serializable, and the caller creates it as an ArrayList.
     * Replacing into lin_fragment swaps out whatever fragment is there, including a category grid
     * from onActivityResult.
     */
    public void createFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        mDianpuGoodsListFragment = new DianpuGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", (Serializable) mSortBean.getCategoryOneArray());
        bundle.putString("siteId", siteId);
        mDianpuGoodsListFragment.setArguments(bundle);
        // Registers this fragment as the CheckListener, so scrolling in the child comes back
        // through check.
        mDianpuGoodsListFragment.setListener(this);
        fragmentTransaction.replace(R.id.lin_fragment, mDianpuGoodsListFragment);
        fragmentTransaction.commit();
    }

    /**
     * @param position      选中位置
     * @param isLeftPressed 左侧RecyclerView是否滚动
     */
    private void setChecked(int position, boolean isLeftPressed) {
        // A left click has to map a category index to a row index in the right list. That list
        // holds a header row followed by its item rows for each category. Example: sections of 3,
        // 2 and 4 items, clicking position 2 gives count = 3 + 2 = 5, plus 2 earlier headers = 7,
        // which is the header row of the third section.
        if (isLeftPressed) {
            //滚动左列表,也需要滚动右列表
            mSortAdapter.setCheckedPosition(position);
            int count = 0; //前面各分类的商品数
            for (int i = 0; i < position; i++) {
                count += mSortBean.getCategoryOneArray().get(i).getCategoryTwoArray().size();
            }
            count = count + position; //再加上前面各分类的标题数
            mDianpuGoodsListFragment.setData(count);
            // targetPosition equals position on this path, because the click listener sets it just
            // before calling in.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
        } else {
            //滚动右列表，需要滚动左列表
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
        // Both branches finish by trying to centre the selected category in the left list.
        moveToCenter(position);
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param position 目标项的位置
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以便于计算距离顶部的高度，从而进行移动居中
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        // getChildAt works on on-screen children, so the adapter position is first offset by the
        // first visible position. A target that is off-screen gives null and no scroll happens.
        if (childAt != null) {
            // Scrolls by the distance from the item's top to the list's middle. Example: top 600
            // in an 800-high list gives 600 - 400 = 200 pixels down.
            int y = (childAt.getTop() - (rvSort.getHeight() / 2));
            rvSort.smoothScrollBy(0, y);
        }
    }

    /**
     * 获取促销数据（占位数据）
     */
    private void getCuxiaoData() {
        // Appends ten empty rows to the shared list each time it runs, then hands that list to the
        // adapter.
        for (int i = 0; i < 10; i++) {
            cuxiaoData.add("");
        }
        dianpuYouhuiAdapter.setdatalist(cuxiaoData);


    }

    /**
     * Does nothing unless the view's layout params carry margins. requestLayout makes the new
     * margins take effect.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Parallel to menuIcons: entry i of each array makes popup row i, and onItemClick acts on row
     * 0.
     */
    private String[] menuLables = {"主页"};
    private int[] menuIcons = {R.mipmap.nav_btn_find};
    /**
     * Kept as a field so the row click listener can dismiss the popup that is currently showing.
     */
    private PopupWindow popupWindow = null;

    //更多点击
    public void showMoreMenu(View v) {
        // The list is pushed down 19dp inside the popup background. Row 0 sets
        // MainActivity.fromLastPage before starting MainActivity, and any row dismisses the popup.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_sel_bg, null);
        NOScollListView listView = (NOScollListView) contentView.findViewById(R.id.listview);
        setMargins(listView, 0, CommonUtils.dip2px(getActivity(), 19), 0, 0);
        PopSelAdapter popAdapter = new PopSelAdapter(getActivity(), menuLables, menuIcons, "");
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    MainActivity.fromLastPage = true;
                    Intent it = new Intent(getContext(), MainActivity.class);
                    startActivity(it);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Focusable popup. Setting a background drawable lets outside touches dismiss it on older
        // platform versions.
        popupWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.popwindow_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Right-aligns the popup with the button. Example: a 48px button and a 150px popup give an
        // offset of -102, so both right edges line up.
        int offset = v.getMeasuredWidth() - popupWindow.getWidth();
        popupWindow.showAsDropDown(v, offset, 0);
    }

    /**
     * Each favourite tap queries the server first; its answer decides whether this tap adds or
     * removes the favourite. Login is checked in those follow-up requests, not here.
     */
    @OnClick({R.id.backBtn, R.id.title_layout, R.id.btn_more, R.id.btn_shoucang, R.id.btn_kefu, R.id.btn_shopcart, R.id.flow_llay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flow_llay:
                // The shop's category picker; the chosen category's goods grid comes back in onActivityResult.
                Intent types = new Intent(getActivity(), ShopTypesActivity.class);
                types.putExtra("siteId", siteId);
                startActivityForResult(types, 0);
                break;
            case R.id.backBtn:
                getActivity().finish();
                break;
            case R.id.title_layout:
                // The dialog receives customerInfo even when the customer-service lookup has not
                // finished, so it can be null there.
                if (shopInfo != null)
                    new Dianpudialog(getActivity(), shopInfo, customerInfo).show();
                break;
            case R.id.btn_more:
                showMoreMenu(btnMore);
                break;
            case R.id.btn_shoucang:
                checkIsCollected();
                break;
            case R.id.btn_kefu:
                // Chat opens only after the customer-service lookup has stored a contact; its
                // username becomes the chat target.
                if (customerInfo != null) {
                    Intent intent = new Intent(getActivity(), EcChatActivity.class);
                    intent.putExtra("userId", customerInfo.getUsername());
                    startActivity(intent);
                }
                break;
            case R.id.btn_shopcart:
                // Without a login, the hosting activity's login flow runs instead of the cart.
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                    break;
                }
                Intent it = new Intent(getContext(), ShoppingCartActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }

    }

    /**
     * Only request code 0, used by the category picker, is handled, and only when the result is
     * OK; the result intent then carries both a type name and a type id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == getActivity().RESULT_OK) {
            flowLlay.setText(data.getStringExtra("shopTypeName"));
            // The category grid replaces the goods list in the same container, and the label shows
            // the chosen category's name.
            ShopDetailFragment grid = new ShopDetailFragment();
            Bundle args = new Bundle();
            args.putString("shopId", siteId);
            args.putString("typeId", data.getStringExtra("shopTypeId"));
            grid.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.lin_fragment, grid).commit();
        }
    }

    /**
     * The child's second argument becomes isLeftPressed: true takes the branch that scrolls the
     * right list, false only moves the left highlight.
     */
    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }

    /**
     * 下载图片
     */
    private void downPic(String path) {


        // A null or empty logo path skips the fetch, and the header keeps its default backgrounds.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                    .build();
            // FULL_FETCH lets the request go to the network when the image is not in any cache.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(true)
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            // Results are delivered on the UI thread through the immediate executor, so the
            // callback can set view backgrounds directly.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {

                // The decoded bitmap is only valid during this callback. For that reason every use
                // below blurs it into a new bitmap or copies it.
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    //设置高斯模糊
                    final Bitmap bitmap2 = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                    // A 500x500 bitmap filled with translucent black; blurred, it makes a flat
                    // dark overlay for the two divider views.
                    bitmap2.eraseColor(Color.parseColor("#40000000"));
                    final Bitmap newBitmap = StackBlur.blur(bitmap, 40, false);//第一个参数为原图，第二个参数为模糊的大小，第三个参数为是否在原图上进行模糊，false为复制一份，不影响原图
                    final Bitmap newBitmap2 = StackBlur.blur(bitmap2, 40, false);//第一个参数为原图，第二个参数为模糊的大小，第三个参数为是否在原图上进行模糊，false为复制一份，不影响原图
                    //将高斯模糊图片显示在背景
                    view.setBackground(new BitmapDrawable(getResources(), newBitmap2));
                    // The overlay goes behind view and view2, and the blurred logo goes behind the
                    // title and its layout.
                    view2.setBackground(new BitmapDrawable(getResources(), newBitmap2));
                    title.setBackground(new BitmapDrawable(getResources(), newBitmap));
                    titleLayout.setBackground(new BitmapDrawable(getResources(), newBitmap));
                    // The icon gets its own copy of the logo because the source bitmap is released
                    // after this callback.
                    imageIcon.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));

                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, UiThreadImmediateExecutorService.getInstance());

        }

    }

    /**
     * 获取店铺信息
     */
    private void getDianpuInfo() {

        // Without a network, a toast is shown and no request is sent. The body is a JSON object
        // holding only shopId.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/shop/v1/getShopInfo");
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", siteId);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("店铺", result);
                // Stored before the result code is checked, so the title dialog can open with a
                // response that was not SUCCESS.
                shopInfo = new Gson().fromJson(result, GetShopInfoBean.class);
                if (shopInfo.getResultCode().equals("SUCCESS")) {
                    // An empty description falls back to a placeholder notice text.
                    tvGonggao.setText(TextUtils.isEmpty(shopInfo.getResultObject().getDescription()) ? "暂无公告" : shopInfo.getResultObject().getDescription());
                    tvName.setText(shopInfo.getResultObject().getName());
                    // Fetching the logo starts the blur-and-background step in downPic.
                    downPic(shopInfo.getResultObject().getLogo());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("店铺", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取店铺商品
     */
    private void getShopGoods2() {

        // The loading dialog shown here is dismissed in onFinished, which runs after success and
        // after error.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
        }


        RequestParams params = new RequestParams("https://m.shop.example/api/shop/v1/getShopGoods2");
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", siteId);
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("店铺", result);
                dianpuGetGoodsList = new Gson().fromJson(result, DianpuGetGoodsList.class);
                //设置热门 新品 放在商品最前面
                ArrayList<DianpuGetGoodsList.GoodsBean> huoDongList = new ArrayList<>();
                // The first pass moves every item tagged hot into huoDongList and gives it a
                // synthetic category id and name. It is removed from the main list, so it appears
                // only once.
                Iterator<DianpuGetGoodsList.GoodsBean> it = (dianpuGetGoodsList.getResultObject().getGoods().iterator());
                while (it.hasNext()) {
                    DianpuGetGoodsList.GoodsBean bean = it.next();
                    if (bean.getSearchType().equals("hot")) {
                        bean.setShopProductCategoryId(999999999L);
                        bean.setShopProductCategoryName("热销");
                        huoDongList.add(bean);
                        it.remove();
                    }
                }
                // The second pass does the same for newest items. Hot items come first and newest
                // after, because they are appended in that order.
                it = dianpuGetGoodsList.getResultObject().getGoods().iterator();
                while (it.hasNext()) {
                    DianpuGetGoodsList.GoodsBean bean = it.next();
                    if (bean.getSearchType().equals("newest")) {
                        bean.setShopProductCategoryId(888888888L);
                        bean.setShopProductCategoryName("最新");
                        huoDongList.add(bean);
                        it.remove();
                    }
                }

                Log.i("活动", huoDongList.toString());

                // Puts the moved items at the front. Example: [A(cat1, hot), B(cat2), C(cat1,
                // newest), D(cat1)] becomes [A, C, B, D].
                dianpuGetGoodsList.getResultObject().getGoods().addAll(0, huoDongList);
                Log.i("活动后", dianpuGetGoodsList.getResultObject().getGoods().toString());
                // Runs before the result code is checked. It uses the first item of the reordered
                // list, so a hot item comes first when one exists.
                getGoodsCustomer();
                if (dianpuGetGoodsList.getResultCode().equals("SUCCESS")) {

                    mSortBean = new SortBean();
                    mSortBean.setCategoryOneArray(new ArrayList<SortBean.CategoryOneArrayBean>());
                    // LinkedHashMap keeps categories in first-appearance order. In the example the
                    // keys are hot, newest, cat2 and cat1, so the sections show in that order.
                    Map<Long, List<DianpuGetGoodsList.GoodsBean>> Map1 = new LinkedHashMap<>();
                    for (DianpuGetGoodsList.GoodsBean bean1 : dianpuGetGoodsList.getResultObject().getGoods()) {
                        List<DianpuGetGoodsList.GoodsBean> tempList = Map1.get(bean1.getShopProductCategoryId());
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                            tempList.add(bean1);
                            Map1.put(bean1.getShopProductCategoryId(), tempList);
                        } else
                            tempList.add(bean1);
                    }
                    Log.i("活动后id", Map1.toString());
                    // Each map entry becomes one section, named after its first item's category
                    // name. Its items are copied into CategoryTwoArrayBean with the numeric fields
                    // turned into strings.
                    for (Long Id : Map1.keySet()) {
                        //设置section数据
                        SortBean.CategoryOneArrayBean oneArrayBean = new SortBean.CategoryOneArrayBean();
                        oneArrayBean.setName(Map1.get(Id).get(0).getShopProductCategoryName());
                        oneArrayBean.setCategoryTwoArray(new ArrayList<SortBean.CategoryOneArrayBean.CategoryTwoArrayBean>());
                        for (DianpuGetGoodsList.GoodsBean bean1 : Map1.get(Id)) {
                            SortBean.CategoryOneArrayBean.CategoryTwoArrayBean twoBean = new SortBean.CategoryOneArrayBean.CategoryTwoArrayBean();
                            twoBean.setName(bean1.getName());
                            twoBean.setLog(bean1.getImage());
                            twoBean.setPrice(bean1.getPrice() + "");
                            twoBean.setXiaoshouLiang(bean1.getSales() + "");
                            twoBean.setYuanjia(bean1.getMarketPrice() + "");
                            twoBean.setId(bean1.getId());
                            oneArrayBean.getCategoryTwoArray().add(twoBean);
                        }
                        mSortBean.getCategoryOneArray().add(oneArrayBean);//获得子项集合


                    }


                    List<SortBean.CategoryOneArrayBean> categoryOneArray = mSortBean.getCategoryOneArray();
                    // Section names, index for index with categoryOneArray, so a left-list
                    // position is also a section index in setChecked.
                    List<String> list1 = new ArrayList<String>();
                    for (int i4 = 0; i4 < categoryOneArray.size(); i4++) {
                        list1.add(categoryOneArray.get(i4).getName());
                    }
                    mSortAdapter = new SortAdapter(mContext, list1, new RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            // Clicks are ignored until createFragment has created the child list,
                            // because setChecked scrolls that child.
                            if (mDianpuGoodsListFragment != null) {
                                isMoved = true;
                                targetPosition = position;
                                setChecked(position, true);
                            }
                        }
                    });
                    rvSort.setAdapter(mSortAdapter);
                    // Runs after the left adapter is in place, so the child fragment and the left
                    // list describe the same sections.
                    createFragment();


                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("店铺", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Removes the white cover once the goods request ends, whether it succeeded or
                // failed.
                whiteBack.setVisibility(View.GONE);
                parent.getLoadingProgressDialog().dismiss();
            }
        });

    }

    /**
     * Favourite id from isConcern or addConcernByType; deleteConcern sends it, and a successful
     * delete clears it to null.
     */
    private String collectionId;

    /**
     * 收藏本店
     */
    private void collectTheShop() {
        // The user must be logged in and online; either failure returns before the loading dialog
        // is shown.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");
        Map<String, Object> map = new HashMap<>();
        // The stored token, or an empty string when none is saved, identifies the user to the
        // favourite service.
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("concernType", "shop");
        map.put("contentId", siteId);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // Starts empty so that a body that cannot be parsed takes the error toast with the
                // message set in the catch.
                String resultCode = "";
                String errorMsg = "";
                try {
                    JSONObject responObj = new JSONObject(result);
                    resultCode = responObj.getString("resultCode");
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        // The returned concern id is kept so a later cancel can delete this
                        // favourite.
                        collectionId = contentObj.optString("concernId");
                        btnShoucang.setImageResource(R.drawable.btn_yi_shoucangdianpu);
                    } else {
                        errorMsg = responObj.optString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "数据异常，请重试";
                }
                if (resultCode.equals("SUCCESS")) {
                    parent.showToast("收藏成功！");
                } else {
                    parent.showToast(errorMsg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Other errors fail this cast,
                    // and the catch below shows the network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // Error code -1 means the session has expired: a toast is shown and the
                        // login screen is started with request code 901.
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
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
                // Dismisses the dialog shown before the add request, on success and on error.
                parent.getLoadingProgressDialog().dismiss();

            }
        });

    }

    /**
     * 判断是否是收藏的店铺
     */
    private void checkIsCollected() {

        // With no network this returns silently: no toast and no loading dialog.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            return;
        }

        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/isConcern");
        Map<String, String> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("contentId", siteId);
        map.put("concernType", "shop");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            // Set per request so onFinished knows whether an add or cancel request has taken over
            // the loading dialog.
            private boolean followUpStarted;

            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject responObj = new JSONObject(result);
                    if (responObj.getString("resultCode").equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        // The favourite button works as a toggle: a shop that is not yet a
                        // favourite is added, and one that already is gets removed.
                        boolean isCollected = contentObj.getBoolean("isConcern");
                        collectionId = contentObj.optString("concernId");
                        // Set before the follow-up starts, because onFinished runs after onSuccess
                        // and would otherwise dismiss the dialog the follow-up has just shown.
                        followUpStarted = true;
                        if (!isCollected) {
                            collectTheShop();
                        } else {
                            cancelCollect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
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
                // No loading dialog is shown for this check; an add or cancel started from it
                // dismisses its own dialog when that request finishes.
                if (!followUpStarted) {
                    parent.getLoadingProgressDialog().dismiss();
                }
            }

        });
    }

    /**
     * Checks login and network like collectTheShop, then shows the loading dialog that onFinished
     * dismisses.
     */
    private void cancelCollect() {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        List<String> cIdList = new ArrayList<>();
        // With no stored favourite id, concernIds goes out as an empty list.
        if (collectionId != null) {
            cIdList.add(collectionId);
        }
        map.put("concernIds", cIdList);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Clearing the id after a delete means a later cancel sends an empty list
                    // until a new id arrives.
                    collectionId = null;
                    parent.showToast("收藏取消成功！");
                    btnShoucang.setImageResource(R.drawable.btn_shoucangdianpu);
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
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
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
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Support contact for this shop; null until the lookup succeeds, which disables the chat
     * button.
     */
    private ContactsDetail customerInfo;

    /**
     * 获取客服
     */
    private void getGoodsCustomer() {

        // With no goods there is nothing to look up, and customerInfo keeps its previous value.
        if (dianpuGetGoodsList.getResultObject().getGoods().isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/goods/v1/getCustomerService");
        Map<String, String> map = new HashMap<>();
        // Customer service is looked up through the first goods item of the reordered list.
        map.put("goodsId", dianpuGetGoodsList.getResultObject().getGoods().get(0).getId());
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("客服", result);
                // TypeToken preserves the generic type, so Gson fills resultObject as a
                // ContactsDetail.
                BaseBeanResponse<ContactsDetail> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<ContactsDetail>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    customerInfo=response.getResultObject();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
