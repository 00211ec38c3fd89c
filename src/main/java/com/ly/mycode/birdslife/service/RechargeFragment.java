/*
 * Shows a grid of top-up products for one of two kinds, phone credit or mobile data, chosen by the
 * "type" argument, and turns the selected product into a single-item order for the confirmation
 * screen. After the product list loads, a second request fetches the member's red packet balance
 * and share. Each product choice then recomputes how much of that balance this purchase may
 * deduct. Coupon choice and contact picking run in other activities and return through
 * onActivityResult under request codes 104 and 1. The lists data and responseDataList are filled
 * together from one response and indexed by the same adapter choice, so their length and order
 * must match.
 */
package com.ly.mycode.birdslife.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RechargeAdapter;
import com.ly.mycode.birdslife.dataBean.DianPuGoodsBean;
import com.ly.mycode.birdslife.dataBean.GetredpacketBean;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.OrderSureActivity;
import com.ly.mycode.birdslife.shopping.SelectCouponActivity;
import com.ly.mycode.birdslife.thingsOfMine.MyredPacketActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.SwitchView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * type = huafeichongzhi 话费充值
 * chongliuliang 充流量
 */

public class RechargeFragment extends Fragment {

    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.swtich_redpacket)
    SwitchView swtichRedpacket;
    @BindView(R.id.tv_redpacket)
    TextView tvRedpacket;
    @BindView(R.id.coupontv)
    TextView coupontv;

    // 上个页面传过来的id
    private String id = "";
    //话费 充值 还充流量
    private String type;
    /**
     * Set to true only when READ_CONTACTS is already held at view creation, or when a result for
     * request 111 reaches this fragment with a grant.
     */
    private boolean isPermisson = false;

    /**
     * Built only after a successful product load and null until then; the click paths read
     * getChoice() only after checking that data is not empty.
     */
    private RechargeAdapter rechargeAdapter;
    /**
     * Holds one entry per goods item in the response, the first product of that item, so position
     * i here matches position i in responseDataList.
     */
    private ArrayList<GoodsTypeBean.ProductsBean> data = new ArrayList<>();



    /**
     * Holds the parsed goods from the last product response and supplies the shop and goods ids
     * for the order, while data supplies the price and the bean passed on.
     */
    ArrayList<DianPuGoodsBean> responseDataList;
    /**
     * Holds at most one shop with one cart item, rebuilt from the current choice on each coupon or
     * confirm click.
     */
    ArrayList<ShopCartBean.ShopsBean> orderlist = new ArrayList<>();
    //优惠券Id  list
    private ArrayList<String> couponIds = new ArrayList<>();
    // 优惠券优惠总金额
    private double couponPrice = 0.0;
    //红包比例
    private double redpacketScale = 0.00;
    /**
     * Red packet balance as text, parsed with Double.parseDouble each time the deduction is
     * computed; it starts at "0", so a choice made before the balance arrives gives a deduction of
     * 0.
     */
    String redcount = "0";
    /**
     * Red packet amount this purchase may deduct: the smaller of the balance and the product price
     * times redpacketScale, each rounded down, so it is a whole number held in a double.
     */
    private double redpacektLijianPrice = 0.00;

    /**
     * Needs arguments holding "type" and "id"; type must not be null, because switching on a null
     * string throws. A type other than the two known keys leaves the title unset and sends no shop
     * or category in getData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.activity_recharge, container, false);

        ButterKnife.bind(this, rootview);
        // This id is handed to the adapter after loading so that the matching product starts out
        // selected.
        id = getArguments().getString("id");
        type = getArguments().getString("type");


        switch (type) {
            case "huafeichongzhi":
                tvClass.setText("充话费");
                break;
            case "chongliuliang":
                tvClass.setText("充流量");
                break;
        }

        // Loading starts before the permission check, and the red packet request is made only from
        // a successful load.
        getData();

        // 检测是否有通讯录权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 111);
        } else {

            isPermisson = true;
        }
        return rootview;
    }


    /**
     * All three buttons rely on the loaded list: coupon and confirm read the adapter's current
     * choice, and the contact button fills the phone field that confirm validates.
     */
    @OnClick({R.id.layout_coupon, R.id.btn_confirm, R.id.btn_portrait})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_coupon:
                // Without products (the request failed or is still out) there is nothing to check.
                if (data.size() == 0) {
                    break;
                }
                // The coupons are checked against the selected goods, as the confirm button orders it.
                ShopCartBean.ShopsBean shop = new ShopCartBean.ShopsBean();
                // The same choice index is used on responseDataList and on data, which depends on
                // both being built in step from one response.
                shop.setId(responseDataList.get(rechargeAdapter.getChoice()).getShopId());
                ShopCartBean.ShopsBean.CartItemsBean item = new ShopCartBean.ShopsBean.CartItemsBean();
                item.setGoodsId(responseDataList.get(rechargeAdapter.getChoice()).getId());
                item.setQuantity(1);
                shop.setCartItems(java.util.Collections.singletonList(item));
                orderlist.clear();
                orderlist.add(shop);
                Intent it = new Intent(getContext(), SelectCouponActivity.class);
                it.putExtra("orders", orderlist);
                // The coupon screen receives the unit price of the chosen product, since the
                // quantity is always 1.
                it.putExtra("price", data.get(rechargeAdapter.getChoice()).getPrice());
                startActivityForResult(it, 104);
                break;
            case R.id.btn_confirm:
                // Spaces are removed before the check, so digits grouped with spaces pass once
                // joined.
                if (!isPhoneValid(etPhone.getText().toString().replace(" ", ""))) {
                    ((BaseCompatActivity) getActivity()).showToast("电话号码不正确~");
                    return;
                }

                // With no loaded products, the click does nothing after the phone check.
                if (data.size() != 0) {

                    // 提交订单 参数

                    // 店铺LIST
                    ShopCartBean.ShopsBean shopsBean = new ShopCartBean.ShopsBean();
                    shopsBean.setId(responseDataList.get(rechargeAdapter.getChoice()).getShopId());
                    //购物车 list
                    ShopCartBean.ShopsBean.CartItemsBean cartItemsBean = new ShopCartBean.ShopsBean.CartItemsBean();
                    // 商品ID
                    cartItemsBean.setGoodsId(responseDataList.get(rechargeAdapter.getChoice()).getId());
                    // 购买数量
                    cartItemsBean.setQuantity(1);

                    ArrayList<ShopCartBean.ShopsBean.CartItemsBean> cartItemsBeanArrayList = new ArrayList<>();

                    cartItemsBeanArrayList.add(cartItemsBean);

                    shopsBean.setCartItems(cartItemsBeanArrayList);

                    // 每次下单只包含当前选中的商品
                    orderlist.clear();
                    orderlist.add(shopsBean);

                    //底部下单的总金额
                    double price = OrderSureActivity.sub(data.get(rechargeAdapter.getChoice()).getPrice(),
                            (swtichRedpacket.isOpened() ?
                                    OrderSureActivity.add(Double.valueOf(redpacektLijianPrice), Double.valueOf(couponPrice)).doubleValue() :
                                    couponPrice));


                    // The "price" extra comes from OrderSureActivity.sub applied to the product
                    // price and a deduction. That deduction is the coupon total alone when the red
                    // packet switch is off, or the red packet amount plus the coupon total via
                    // OrderSureActivity.add when it is on. For example, a red packet amount of 3
                    // and coupons of 5 give 8 with the switch on and 5 with it off. "useRedPacket"
                    // carries the same switch state as "1" or "0".
                    startActivity(new Intent(getContext(), RechargeConfrimActivity.class)
                            .putExtra("bean", data.get(rechargeAdapter.getChoice()))
                            .putExtra("phone",etPhone.getText().toString().replace(" ",""))
                            .putExtra("orderlist",orderlist)
                            .putExtra("type",type)
                            .putExtra("price",price)
                            .putExtra("useRedPacket", swtichRedpacket.isOpened() ? "1" : "0")
                            .putStringArrayListExtra("couponCodeIds", couponIds));

                }
                break;
            case R.id.btn_portrait:

                // The answer to the request made in onCreateView goes to the activity, not to this
                // page, so a permission granted since then is read here.
                if (!isPermisson && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ((BaseCompatActivity) getActivity()).showToast("通讯录权限被拒绝~");
                    // Returning here skips the contact picker, and this button makes no new
                    // permission request.
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 校验手机号码
     *
     * @param phone
     * @return
     */
    private boolean isPhoneValid(String phone) {
        // Accepts exactly eleven digits whose first two are 13, 14, 15, 17 or 18; an empty string
        // is caught first, so the user sees a separate hint for it.
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        if (TextUtils.isEmpty(phone)) {
            ((BaseCompatActivity) getActivity()).showToast("请输入手机号码");
            return false;
        } else if (!phone.matches(phoneFormat)) {
            ((BaseCompatActivity) getActivity()).showToast("手机号格式不正确!");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only request code 111 is handled, and isPermisson is set to match the first grant result,
     * with an empty result counting as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermisson = true;
            } else {
                isPermisson = false;
                Toast.makeText(getContext(), "权限被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request 1 comes back from the contact picker and 104 from the coupon screen; the Intent
     * parameter shadows the data field, so inside this method data is the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The picked contact's row is loaded through the activity's managed query and
                    // read at its first row.
                    @SuppressWarnings("deprecation")
                    Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    try {
                        // Any exception while reading numbers is reported as a permission message
                        // and leaves the phone field unchanged.
                        String num = getContactPhone(cursor);
                        etPhone.setText(num);
                    } catch (Exception e) {
                        ((BaseCompatActivity) getActivity()).showToast("通讯录权限被禁止");
                    }
                }
                break;

            case 104:
                // Replaces the coupon ids and total instead of adding to them; an empty id list
                // clears the label, and a missing "disprice" sets the total to 0.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    couponIds.clear();
                    couponIds.addAll(data.getStringArrayListExtra("couponIds"));
                    couponPrice = data.getDoubleExtra("disprice", 0.00);
                    coupontv.setText(data.getStringArrayListExtra("couponIds").size() > 0 ?
                            data.getStringArrayListExtra("couponIds").size() + "张" : "");
                }

                break;
        }

    }

    /**
     * Returns "" when the contact has no phone number or none is found; otherwise it returns the
     * last number the phone cursor yields, since each row overwrites result.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor

            Cursor phone = getContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return result;
    }


    /**
     * 话费充值  产品列表
     */
    private void getData() {

        // Without a network connection the method returns before any request, leaving data empty,
        // so the coupon and confirm clicks then do nothing.
        if (!CommonUtils.checkNetWorkStatus(getContext())) {
            ((BaseCompatActivity) getActivity()).showToast("请检查网络");
            return;
        } else {
            ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().setLoadingText("请稍候...");
            ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().show();
        }


        RequestParams params = new RequestParams("https://m.shop.example/api/shop/v1/getShopGoods");
        Map<String, Object> map = new HashMap<>();

        // Both kinds use the same shop id and differ only in product category; the values are sent
        // as given.
        switch (type) {
            case "huafeichongzhi":
                map.put("shopId", "1282120828489699328");
                map.put("shopProductCategoryId", "1282157543870828544");
                break;
            case "chongliuliang":
                map.put("shopId", "1282120828489699328");
                map.put("shopProductCategoryId", "1282157594965839872");
                break;
        }
        // A single page of up to 100 goods is requested, so goods beyond that are not shown.
        map.put("pageNumber", 0);
        map.put("pageSize", 100);

        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("商品", result);
                // The response can arrive after the fragment has left its activity; returning here
                // avoids using a null activity.
                if (getActivity() == null) return;
                try {
                    JSONObject rootObj = new JSONObject(result);
                    String resultCode = rootObj.getString("resultCode");


                    // responseDataList is replaced from "goods" before resultCode is checked.
                    String tmpStr = rootObj.getJSONObject("resultObject").optString("goods");

                    responseDataList = new Gson().fromJson(tmpStr, new TypeToken<List<DianPuGoodsBean>>() {
                    }.getType());
                    if (resultCode.equals("SUCCESS")) {

                        data.clear();

                        // Each goods item contributes only its first product; a goods item with no
                        // products makes get(0) throw, and the catch below turns that into the
                        // parse-error toast and closes the activity.
                        for (DianPuGoodsBean bean : responseDataList) {
                            data.add(bean.getProducts().get(0));
                        }
                        // The click callback recomputes the red packet amount for the new choice
                        // by the same rule as getredpacket; before the red packet response
                        // arrives, it works with redcount "0" and a scale of 0.
                        rechargeAdapter = new RechargeAdapter(getContext(), new RechargeAdapter.Onclick() {
                            @Override
                            public void onclick() {

                                double totalPriceforRedpacket = (redpacketScale * data.get(rechargeAdapter.getChoice()).getPrice());

                                // Example: with a scale of 0.10, a price of 50 and a balance of
                                // "8", 8 > 5.0, so the amount is floor(5.0) = 5.0; with a balance
                                // of "3" it is floor(3) = 3.0.
                                if(Double.parseDouble(redcount) > totalPriceforRedpacket){
                                    redpacektLijianPrice = Math.floor(totalPriceforRedpacket);
                                }else{
                                    redpacektLijianPrice = Math.floor(Double.parseDouble(redcount));
                                }

                                tvRedpacket.setText("红包" + redcount + "元 (本次可抵扣￥ " + redpacektLijianPrice + ")");

                            }
                        }, data, type,responseDataList);
                        gridView.setAdapter(rechargeAdapter);
                        // Preselects the product whose id came in the arguments, once the adapter
                        // is attached to the grid.
                        rechargeAdapter.setChoiceID(id);
                        // The red packet request is chained here so that data is already filled
                        // when its callback reads a price.
                        getredpacket();
                    } else {
                        // A failure result closes the hosting activity along with this page.
                        String errorMsg = rootObj.getString("errorMsg");
                        ((BaseCompatActivity) getActivity()).showToast(errorMsg);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseCompatActivity) getActivity()).showToast("数据解析出错！");
                    getActivity().finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("商品", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the loading dialog after either success or error, with the same
                // detached-fragment guard as onSuccess.
                if (getActivity() == null) return;
                ((BaseCompatActivity) getActivity()).getLoadingProgressDialog().dismiss();
            }
        });


    }


    /**
     * Fetches the member's red packet balance and deduction share using the saved token and
     * mobile, then sets the red packet amount for the current choice; a re-login error opens the
     * login screen.
     */
    private void getredpacket() {

        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/getRedPacket");
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("account", SharedPreferencesHelper.getInstance().getStringSharedDatas("mobile", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("红包", result);
                GetredpacketBean response = new Gson().fromJson(result, GetredpacketBean.class);

                if (response.getResultCode().equals("SUCCESS")) {

                    redcount = MyredPacketActivity.subZeroAndDot(response.getResultObject().getRedValidAmount());
                    // The server sends a percentage, so 10 becomes 0.10.
                    redpacketScale = response.getResultObject().getRedpacketScale() / 100.00;
                    // Falls back to the first product's price when no adapter exists yet, which
                    // requires data to hold at least one entry.
                    double totalPriceforRedpacket = redpacketScale * ((rechargeAdapter != null) ? data.get(rechargeAdapter.getChoice()).getPrice() : data.get(0).getPrice());

                    if(Double.parseDouble(redcount) > totalPriceforRedpacket){
                        redpacektLijianPrice = Math.floor(totalPriceforRedpacket);
                    }else{
                        redpacektLijianPrice = Math.floor(Double.parseDouble(redcount));
                    }

                    tvRedpacket.setText("红包" + redcount + "元 (本次可抵扣￥ " + redpacektLijianPrice + ")");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("红包错误", ex.toString());
                try {
                    // A non-HTTP exception fails this cast and lands in the catch, so only server
                    // error bodies are inspected.
                    HttpException httpException = (HttpException) ex;
                    String errorResult = httpException.getResult();
                    ResponseMoudle res = new Gson().fromJson(errorResult, ResponseMoudle.class);
                    Log.w("HttpException+----", errorResult);

                    if (!TextUtils.isEmpty(res.getResultCode())) {
                        // Result code "ERROR" together with error code -1 opens LoginActivity with
                        // "from" and request code 901; FLAG_ACTIVITY_REORDER_TO_FRONT brings an
                        // existing login activity forward instead of stacking a new one.
                        if (res.getResultCode().equals("ERROR") && res.getErrorCode() == -1) {
                            //需要重新登录,并设置跳转页面
                            Intent relogin = new Intent(getContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }
                    }
                } catch (Exception exe) {
                    exe.printStackTrace();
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


}
