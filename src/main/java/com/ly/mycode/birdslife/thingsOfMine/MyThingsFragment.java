/*
 * Builds the account screen: a header with avatar, nickname and membership icon read from shared
 * preferences, plus two grids of entries that launch other activities. onActivityCreated creates
 * both grid adapters and their click handlers, and each onResume refreshes the header and calls
 * initShopInfos. initShopInfos either rebuilds the shop grid from the rights cached in
 * Constants.shopRightsList, or first fetches them through getShoperRights, whose success handler
 * fills that list, stores the shop name and id, and calls updateShopViews. Switching shops goes
 * from the exchange button through a popup to getShoperRights and setDefaultShop. The host
 * activity must be a BaseCompatActivity, since every handler casts getActivity() to it.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.MineGridAdapter;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.UserShopBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.GiftcenterActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的
 */
public class MyThingsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Click handling for the member grid goes by position, so index i here must stay the entry
     * that the listener's branch for position i opens.
     */
    public static final String[] vipDataAry = {"聊天", "关注", "发布", "推荐", "收藏", "订单", "积分", "优惠券", "提现", "红包", "一卡通"};

    /**
     * Parallel to shoperMenuIdAry: label i is shown only when menu id i is in the rights list. The
     * shop click handler matches taps by these labels, so they must stay unique and non-empty.
     */
    public static final String[] shoperDataAry = {"企业信息", "人员管理", "信息发布","库存管理", "商家订单", "沟通历史", "权限管理", "结算"};
    /**
     * Rights ids returned by the server are compared against these by exact string equality in
     * isHaveRight.
     */
    public static final String[] shoperMenuIdAry = {"app_qyxx", "app_rygl","app_xxfb", "app_kcgl", "app_ddgl", "app_gtls", "app_qxgl", "app_jsgl"};


    private String mParam1;
    private String mParam2;
    /**
     * Assigned in both onActivityCreated and onResume, so it is set before showMemberPic,
     * initShopInfos and the request methods read from it.
     */
    protected SharedPreferencesHelper dpf;
    private MineGridAdapter vipAdapter;
    /**
     * Stays null until onActivityCreated runs, and updateShopViews uses that null to skip
     * rebuilding the grid before the views are set up.
     */
    private MineGridAdapter shoperAdapter;
    @BindView(R.id.personHeader)
    SimpleDraweeView personHeaderPicv;
    @BindView(R.id.loginerNameTv)
    TextView loginerNameTv;
    @BindView(R.id.shopNameTv)
    TextView shopNameTv;
    @BindView(R.id.settingImgv)
    ImageView settingImgv;
    @BindView(R.id.vipGridView)
    NoScrollGridView vipGridView;
    @BindView(R.id.shoperGridView)
    NoScrollGridView shoperGridView;
    @BindView(R.id.vipLayout)
    LinearLayout vipLayout;
    @BindView(R.id.shoperLayout)
    LinearLayout shoperLayout;
    @BindView(R.id.member_ic)
    ImageView memberIc;

    public MyThingsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment  MyThingsFragment.
     */
    public static MyThingsFragment newInstance(String param1, String param2) {
        // Both strings travel in the arguments Bundle, and onCreate reads them back under the same
        // keys.
        MyThingsFragment fragment = new MyThingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_things, container, false);
        // Binds every @BindView field and the @OnClick handler against the inflated root, so those
        // views are only usable after this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        dpf=SharedPreferencesHelper.getInstance();
        String headImg=dpf.getStringSharedDatas("logo", "");
        // A missing logo yields an empty string here, which parses to an empty Uri, so the header
        // just gets an empty image source.
        Uri headUri = Uri.parse(headImg);
        personHeaderPicv.setImageURI(headUri);
        Logger.i(">>>>>>>>>>>>>---------------------onResum---");

        // The header shows a fixed not-logged-in label, or the stored nickname once a login
        // exists.
        if (!NetRequestUtils.checkIsLogined()){
            loginerNameTv.setText("未登录");
        }else {
            String nickName=dpf.getStringSharedDatas("nickname","");
            if (nickName!=null){
                loginerNameTv.setText(nickName);
            }
        }

        //会员图标
        showMemberPic();

        // Runs on every resume, so a shop switch or new rights fetched elsewhere show up when the
        // user returns to this screen.
        initShopInfos();
    }
    //会员图标
    private void showMemberPic() {
        // Levels 0 to 4 each pick a tier icon; for example degreeMark 2 selects ic_gold. The
        // default of -1 or any other value leaves the current image as it is.
        int degreemark=dpf.getIntSharedDatas("degreeMark",-1);
        if(degreemark==0){

            memberIc.setImageResource(R.mipmap.ic_common);
        }else  if (degreemark==1){
            memberIc.setImageResource(R.mipmap.ic_silver);
        }else if(degreemark==2){
            memberIc.setImageResource(R.mipmap.ic_gold);
        }else if(degreemark==3){
            memberIc.setImageResource(R.mipmap.ic_platina);
        }else  if (degreemark==4){
            memberIc.setImageResource(R.mipmap.ic_alliance);
        }
        // Runs after the chain whatever the level, so the icon view is shown even when no tier
        // image was set.
        memberIc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dpf = SharedPreferencesHelper.getInstance();
        vipAdapter = new MineGridAdapter(getActivity(), vipDataAry);
        vipGridView.setAdapter(vipAdapter);
        // The shop grid starts from the role-filtered label array; updateShopViews later replaces
        // this adapter whenever the rights change.
        String[] shopDatas=getShopDataAryByRole();
        shoperAdapter = new MineGridAdapter(getActivity(), shopDatas);
        shoperGridView.setAdapter(shoperAdapter);
        String headImg=dpf.getStringSharedDatas("logo", "");
        Uri headUri = Uri.parse(headImg);
        personHeaderPicv.setImageURI(headUri);
        // The first eight positions need a login and otherwise call the host's intoLogin.
        // Positions 8 to 10 start their activities directly.
        vipGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入沟通页面
                        Intent it=new Intent(getActivity(), GouTongHistoryActivity2.class);
                        startActivity(it);
                    }
                }else if (position==1){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入关注页面
                        Intent it=new Intent(getActivity(), ConcernActivity.class);
                        startActivity(it);
                    }
                } else if (position==2){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入发布页面
                        Intent it=new Intent(getActivity(), FabuActivity.class);
                        startActivity(it);
                    }
                } else if (position==3){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入推荐页面
                        Intent it=new Intent(getActivity(), RecommendActivity.class);
                        startActivity(it);
                    }
                } else if (position==4){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入收藏页面
                        Intent it=new Intent(getActivity(), CollectionActivity.class);
                        startActivity(it);
                    }
                } else if (position==5){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入订单页面
                        Intent it=new Intent(getActivity(), OrderActivity.class);

                        startActivity(it);
                    }
                } else if (position==6){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入积分页面
                        Intent it=new Intent(getActivity(), JiFenActivity.class);
                        startActivity(it);
                    }
                } else if (position==7){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入优惠券页面
                        Intent it=new Intent(getActivity(), CouponActivity.class);
                        startActivity(it);
                    }
                } else if(position==8){ //提现
                    startActivity(new Intent(getContext(), WithdrawCashActivity.class));
                }else if(position==9){ //红包
                    startActivity(new Intent(getContext(), MyredPacketActivity.class));
                }else if(position==10){ //一卡通
                    startActivity(new Intent(getContext(), OneCardPassActivity.class));
                }

            }
        });
        // Every shop entry is gated on the is_shop flag in the host activity's preferences, and a
        // non-shop user gets a toast instead of a screen.
        shoperGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isShoper=((BaseCompatActivity)getActivity()).dpf.getBooleanSharedDatas("is_shop",false);
                if (!isShoper){
                    ((BaseCompatActivity)getActivity()).showToast("您还不是商家无法使用该功能");
                    return;
                }
                // The grid may be filtered and padded, so a position does not map to a fixed
                // index. The tapped label is matched against shoperDataAry instead, and a blank
                // padding cell matches no branch, so tapping it does nothing.
                String menuNameTmp=shoperAdapter.getItem(position).toString();

                if (shoperDataAry[0].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入商家信息页面
                        Intent it=new Intent(getActivity(), BusinessInfoActivity.class);
                        startActivity(it);
                    }
                } else if (shoperDataAry[1].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入人员管理页面
                        Intent it=new Intent(getActivity(), StaffActivity.class);
                        startActivity(it);

                    }
                } else if (shoperDataAry[2].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入信息发布页面
                        Intent it=new Intent(getActivity(), FaBuHistoryActivity.class);
                        startActivity(it);
                    }
                } else if (shoperDataAry[3].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入库存管理页面
                        Intent it=new Intent(getActivity(), StockActivity.class);
                        startActivity(it);
                    }
                } else if (shoperDataAry[4].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入商家订单页面
                        Intent it=new Intent(getActivity(), SellerOrderActivity.class);
                        startActivity(it);
                    }
                } else if (shoperDataAry[5].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入沟通历史页面
                        Intent it=new Intent(getActivity(), GouTongHistoryActivity2.class);
                        startActivity(it);
                    }
                } else if (shoperDataAry[6].equals(menuNameTmp)){
                    if (!NetRequestUtils.checkIsLogined()){
                        ((BaseCompatActivity)getActivity()).intoLogin();
                    }else {//进入权限管理
                        Intent it=new Intent(getActivity(), RightsRoleActivity.class);
                        startActivity(it);
                    }
                }  else if (shoperDataAry[7].equals(menuNameTmp)){
                    Intent it = new Intent(getActivity(), JieSuanActivity.class);
                    startActivity(it);
                }

            }
        });
    }

    /**
     * 商家信息相关操作
     */
    private void initShopInfos(){
        // A shop name is shown only for a logged-in user whose is_shop flag is set; every other
        // case clears the text.
        if(NetRequestUtils.checkIsLogined()){
            boolean isShopers=dpf.getBooleanSharedDatas("is_shop",false);
            if (isShopers){
                String userShopName=dpf.getStringSharedDatas("default_shop_name","");
                shopNameTv.setText(userShopName);
                // When no rights are cached, the stored default shop is fetched and the method
                // returns early, because the response handler calls updateShopViews itself.
                if (Constants.shopRightsList==null || Constants.shopRightsList.size()<=0){
                    //权限列表为空 则 去获取并更新显示
                    String userShopId=dpf.getStringSharedDatas("default_shop_id","");
                    getShoperRights(userShopName,userShopId);
                    return;
                }
            }else {
                shopNameTv.setText("");
            }
        }else {
            shopNameTv.setText("");
        }
        // Reached whenever cached rights exist or the user is not a shop user, so the grid is
        // rebuilt from whatever the role filter gives now.
        updateShopViews();
    }

    private void updateShopViews() {
        //更新界面
        if(shoperAdapter!=null){
            String[] shopDatas=getShopDataAryByRole();
            shoperAdapter = new MineGridAdapter(getContext(), shopDatas);
            shoperGridView.setAdapter(shoperAdapter);
        }
    }

    /**
     * ButterKnife routes clicks on these five view ids here; exchangeTv switches between the
     * user's shops.
     */
    @OnClick({R.id.exchangeTv, R.id.personHeader, R.id.inviteid,R.id.settingImgv,R.id.btn_gift_center})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personHeader://单击个人头像，进入用户信息界面
                if (!NetRequestUtils.checkIsLogined()){
                    ((BaseCompatActivity)getActivity()).intoLogin();
                }else {
                    Intent it=new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.inviteid://单击邀请好友，弹出邀请好友界面
                if (!NetRequestUtils.checkIsLogined()){
                    ((BaseCompatActivity)getActivity()).intoLogin();
                }else {
                    Intent intent = new Intent(getActivity(),InviteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.settingImgv://单击设置，转到设置界面
                Intent it1=new Intent(getActivity(),SettingActivity.class);
                startActivity(it1);
                break;
            case R.id.btn_gift_center://礼品中心
                startActivity(new Intent(getContext(), GiftcenterActivity.class));
                break;
            case R.id.exchangeTv://切换用户的商家店铺
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity)getActivity()).intoLogin();
                } else {
                    boolean isShoper=((BaseCompatActivity)getActivity()).dpf.getBooleanSharedDatas("is_shop",false);
                    if (!isShoper){
                        ((BaseCompatActivity)getActivity()).showToast("您还不是商家无法使用该功能");
                        return;
                    }
                    // The popup opens only when Constants.userShopList holds at least one shop;
                    // with a null or empty list the tap does nothing.
                    if (Constants.userShopList!=null && Constants.userShopList.size()>0){
                        //显示店铺切换下拉列表
                        showShopsSelPopwindow(Constants.userShopList);
                    }

                }

                break;


        }

    }

    /**根据是否拥有权限获取商家可以显示的权限按钮
     */
    private String[] getShopDataAryByRole() {
        // Logged-out and non-shop users get the full eight labels, and click handling then gates
        // them. For a shop user the labels are filtered by the cached rights list.
        String[] ss = null;
        if(!NetRequestUtils.checkIsLogined()){
            //未登录 使用默认配置
            ss =shoperDataAry;
        }else {
           boolean isShopers = dpf.getBooleanSharedDatas("is_shop", false);
            if (!isShopers) {
                ss = shoperDataAry;
            } else {
                if (Constants.shopRightsList != null) {

                    List<String> tmpList = new ArrayList<>();
                    // Walks the two parallel arrays together, so label i is kept exactly when menu
                    // id i is among the rights.
                    for(int i=0;i<shoperDataAry.length;i++){
                        if(isHaveRight(shoperMenuIdAry[i])){
                            //拥有该权限
                            tmpList.add(shoperDataAry[i]);
                        }
                    }
                    if(!tmpList.isEmpty()){
                        int offset = 0;
                        // Pads to full rows of four. For example, 3 granted rights give offset 1
                        // and four cells, and 5 give offset 3 and eight cells. Exactly 4 or 8 fall
                        // through both tests and get no padding.
                        if(tmpList.size() > 0 && tmpList.size() < 4){
                            //不足4个按钮/1排 就补足4个 变成1排
                            offset = 4 - tmpList.size();
                        }else if(4 < tmpList.size() && tmpList.size() < 8){
                            //不足8个按钮/2排 就补足8个 变成2排
                            offset = 8 - tmpList.size();
                        }
                        for(int j = 0; j < offset; j++){
                            // The empty labels are blank filler cells, which the shop click
                            // handler ignores because they match no label.
                            tmpList.add("");
                        }
                        ss = tmpList.toArray(new String[tmpList.size()]);
                    }
                }
            }
        }
        return ss;
    }

    /**
     * 检查是否拥有指定menuId权限
     * @param menuId
     * @return
     */
    private boolean isHaveRight(String menuId){
        // A linear scan of Constants.shopRightsList that stops at the first exact match; a null
        // list means no rights.
        boolean hasRight = false;
        if(Constants.shopRightsList!=null) {
            for (String tmp : Constants.shopRightsList) {
                if (menuId.equals(tmp)) {
                    hasRight = true;
                    break;
                }
            }
        }
        return hasRight;
    }

    /**
     * The name and id lists are built in the same order, so the popup can return the id that
     * belongs to the chosen name.
     */
    private void showShopsSelPopwindow(List<UserShopBean> shopList) {
        List<String> nameList=new ArrayList<>();
        List<String> idList=new ArrayList<>();
        for (int i=0;i<shopList.size();i++){
            nameList.add(shopList.get(i).getName());
            idList.add(shopList.get(i).getId());
        }
        new PopSelectUtil(getActivity()).setDatas(nameList).setIds(idList).setTitle("请选择店铺").setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
            @Override
            public void onItemSelected(View v, int position, String content,String id) {
                // Two independent requests start from here: one reloads the rights and stores the
                // shop locally only on a usable reply, and the other records the shop as default
                // on the server.
                getShoperRights(content,id);
                setDefaultShop(id);
            }
        }).showPopWindow();
    }

    /**
     * 获取商家权限
     * @param shopName
     * @param shopId
     */
    private void getShoperRights(final String shopName, final String shopId) {
        // The network check runs first, and without a connection the method shows a toast and
        // sends no request.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        boolean checkNetWorkStatus = CommonUtils.checkNetWorkStatus(parent);
        if (!checkNetWorkStatus) {
            parent.showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("https://m.shop-app.example/api/frontFunction/v1/getFrontFunctionSetByShop");
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object holding the stored token and the shop id, posted as raw body
        // content.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId",shopId);
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // resultObject is read as a list of rights ids; the success branch copies it into
                // the shared list.
                BaseResponseBean<String> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<String>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")){
                    List<String> tmpList=response.getResultObject();
                    // The list is cleared in place when it already exists, so the shared
                    // Constants.shopRightsList instance is kept and only its contents are
                    // replaced.
                    if (Constants.shopRightsList==null){
                        Constants.shopRightsList=new ArrayList<String>();
                    }else {
                        Constants.shopRightsList.clear();
                    }
                    Constants.shopRightsList.addAll(tmpList);

                    // The shop name and id are saved only after a SUCCESS or NO_DATA reply, so a
                    // failed request leaves the previously stored default shop in place.
                    shopNameTv.setText(shopName);
                    dpf.putSharedDatas("default_shop_name",shopName);
                    dpf.putSharedDatas("default_shop_id",shopId);

                    //更新界面
                    updateShopViews();

                }else if(response.getResultCode().equals("NO_DATA")){
                    //没有权限
                    if (Constants.shopRightsList==null){
                        // NO_DATA is handled as a shop with no rights: the cache is emptied but
                        // still non-null, and the shop is still stored as the current one.
                        Constants.shopRightsList=new ArrayList<String>();
                    }else {
                        Constants.shopRightsList.clear();
                    }
                    shopNameTv.setText(shopName);
                    dpf.putSharedDatas("default_shop_name",shopName);
                    dpf.putSharedDatas("default_shop_id",shopId);

                    //更新界面
                    updateShopViews();
                }else{
                    // Any other result code leaves both the cache and the stored shop unchanged
                    // and shows the server's message.
                    parent.showToast(response.getErrorMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // A Throwable that is not an HttpException makes this cast throw
                    // ClassCastException. The catch below then shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Only an error body whose resultCode is ERROR counts as a server reply.
                    // Anything else, including a null body, where Gson returns null and the call
                    // below throws into the catch, is reported as no response.
                    if (TextUtils.isEmpty(response.getResultCode()) ||
                            !response.getResultCode().equals("ERROR")) {
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    // Error code -1 means the session has expired. LoginActivity is started for
                    // result with request code 901 and a from extra of 901.
                    if (response.getErrorCode() == -1) { //登录失效，重新登录
                        parent.showToast("登录失效，请重新登录");
                        Intent relogin = new Intent(getActivity(), LoginActivity.class);
                        relogin.putExtra("from",901);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity in the
                        // task to the front instead of stacking a second one.
                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(relogin, 901);
                        return;
                    }
                    parent.showToast(response.getErrorMsg() + "");
                } catch (Exception e) {
                    // Covers a failed cast, a null or malformed body and a missing error code
                    // alike, each ending in the same no-response toast.
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * Tells the server which shop is the user's default. Only failures reach the user; a SUCCESS
     * reply changes nothing on this screen, because getShoperRights handles the local update.
     */
    private void setDefaultShop(String shopId) {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        boolean checkNetWorkStatus = CommonUtils.checkNetWorkStatus(parent);
        if (!checkNetWorkStatus) {
            parent.showToast("请检查网络");
            return;
        }
        // The dialog is shown only after the network check passes, so the early return never
        // leaves a dialog that nothing will dismiss.
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop-app.example/api/shop/v1/setDefaultShop");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id",shopId);
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")){

                }else {
                    // A non-success reply with an empty error message shows no toast at all.
                    if(!TextUtils.isEmpty(response.getErrorMsg())) {
                        parent.showToast(response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (TextUtils.isEmpty(response.getResultCode()) ||
                            !response.getResultCode().equals("ERROR")) {
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    if (response.getErrorCode() == -1) { //登录失效，重新登录
                        parent.showToast("登录失效，请重新登录");
                        Intent relogin = new Intent(parent, LoginActivity.class);
                        relogin.putExtra("from",901);
                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(relogin, 901);
                        return;
                    }
                    parent.showToast(response.getErrorMsg() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog in one place, since xUtils calls it once the
                // request has ended, whether by success, error or cancellation.
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

}
