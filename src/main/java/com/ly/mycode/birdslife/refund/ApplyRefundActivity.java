/*
 * Collects a refund request for a single order item or a whole order, then posts it to the server.
 * onCreate reads the action type, target id and order state from the intent, picks the submit
 * endpoint and id key, sets up a picture grid of up to three images, and calls getRefundsMax.
 * getRefundsMax fills maxPrice and pre-fills the amount field. The type and reason popups write
 * their choice into text views. doRefundAction reads those views, checks the amount against
 * maxPrice, and sends a multipart request with the selected pictures. reqUrl, keyOfId, maxPrice
 * and selectMedia are the state these steps share.
 */
package com.ly.mycode.birdslife.refund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.FullyGridLayoutManager;
import com.ly.mycode.birdslife.adapter.GridImageAdapter;
import com.ly.mycode.birdslife.dataBean.GetMaxrefundPrice;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApplyRefundActivity extends BaseActivity {


    /**
     * Value of the "actionType" extra for refunding one item: it selects the single-refund
     * endpoint, the "orderItemId" key and the "other" sign for the maximum-amount query.
     */
    public static final String ACTION_REFUND = "action_refund";
    /**
     * Value of the "actionType" extra for refunding a whole order: it selects the full-refund
     * endpoint, the "orderId" key and the "all" sign for the maximum-amount query.
     */
    public static final String ACTION_REFUND_ALL= "action_refund_all";

    @BindView(R.id.refundLeixinTv)
    TextView refundLeixinTv;
    @BindView(R.id.refundContentTv)
    TextView refundContentTv;
    @BindView(R.id.recycler_pic)
    RecyclerView recyclerPic;
    @BindView(R.id.cash_shuoming)
    TextView cashShuoming;
    @BindView(R.id.et_cash)
    EditText etCash;
    @BindView(R.id.refundTipEditv)
    EditText refundTipEditv;
    /**
     * True when the "stateName" extra equals either of the two state strings checked in onCreate.
     * It adds the second refund type to the popup and keeps the amount field editable after the
     * maximum is loaded.
     */
    private boolean isFahuo;


    /**
     * Choices in the reason popup; picking "其它原因" reveals refundTipEditv, whose text then replaces
     * the chosen reason on submit.
     */
    private static final String[] refundReasons = new String[]{"未收到货","7天无理由退换货","功能/效果不符", "参数与商品描述不符",
            "质量问题", "少件/漏发", "假冒品牌", "未按约定时间发货", "其它原因"};
    /**
     * Assigned only in onCreate when the intent has extras. It holds one entry, or two when
     * isFahuo is true, and entry 0 is what doRefundAction compares against to choose the request
     * sign.
     */
    private static String[] refundType;

    /**
     * One list shared by the grid adapter, the preview, the picker and the upload. The picker
     * result replaces it, and the delete branch removes single entries from it.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private GridImageAdapter adapter;
    private String refundId;
    private String refundActionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        ButterKnife.bind(this);
        // Without extras, refundActionType stays null, so neither endpoint branch below matches
        // and reqUrl and keyOfId keep their empty defaults.
        if(getIntent().getExtras()!=null){
            refundActionType=getIntent().getStringExtra("actionType");
            refundId=getIntent().getStringExtra("refundId");

            isFahuo = getIntent().getStringExtra("stateName").equals("已发货")||getIntent().getStringExtra("stateName").equals("已收货");
            if(isFahuo){
                refundType=new String[]{"仅退款","退款退货"};
            }else{
                refundType=new String[]{"仅退款"};
            }
        }

        // The same mapping is applied again in doRefundAction just before each submit.
        if(ACTION_REFUND.equals(refundActionType)){
            reqUrl="https://m.shop.example/api/refunds/v1/singleRefund";
            keyOfId="orderItemId";
        }else if(ACTION_REFUND_ALL.equals(refundActionType)){
            reqUrl="https://m.shop.example/api/refunds/v1/fullRefund";
            keyOfId="orderId";
        }



        // Five columns of thumbnails; the adapter limit of 3 matches the picker's maximum
        // selection count set in onAddPicClick.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ApplyRefundActivity.this, 5, GridLayoutManager.VERTICAL, false);
        recyclerPic.setLayoutManager(manager);
        adapter = new GridImageAdapter(ApplyRefundActivity.this, onAddPicClickListener);
        adapter.setSelectMax(3);
        recyclerPic.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview opens at the tapped thumbnail and pages through the current selection.
                PictureConfig.getPictureConfig().externalPicturePreview(ApplyRefundActivity.this, position, selectMedia);
            }
        });
        // Started straight away; if the user is not logged in, the network is down, or the server
        // answers without SUCCESS, the activity leaves the page or closes.
        getRefundsMax();
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // The adapter reports type 0 for the add tile and type 1 for deleting the picture at
            // position.
            switch (type) {
                case 0://添加
                    FunctionConfig config = new FunctionConfig();
                    config.setType(1);
                    config.setCopyMode(0);
                    config.setCompress(true);
                    config.setCompressFlag(2);
                    config.setEnablePixelCompress(true);
                    config.setEnableQualityCompress(true);
                    config.setMaxSelectNum(3);
                    config.setSelectMode(1);
                    config.setShowCamera(true);
                    config.setEnablePreview(true);
                    config.setEnableCrop(false);
                    config.setPreviewVideo(true);
                    config.setRecordVideoDefinition(0);
                    config.setRecordVideoSecond(10);
                    config.setCheckNumMode(false);
                    config.setCompressQuality(100);
                    config.setImageSpanCount(4);
                    // The current selection is handed to the picker, and resultCallback replaces
                    // selectMedia with whatever list the picker returns.
                    config.setSelectMedia(selectMedia);
                    // The config is installed with init before openPhoto runs.
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(ApplyRefundActivity.this, resultCallback);
                    break;
                case 1:
                    // 删除图片
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The returned list replaces the field's reference, so later deletes and the upload
            // loop work on the picker's list, which setList also hands to the adapter.
            selectMedia = resultList;
            Log.i("callBack_result", selectMedia.size()+ "");
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };
    @OnClick({R.id.backBtn, R.id.finishedTv,R.id.typeSelLayout,R.id.reasonSelLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.finishedTv:
                // The popup's reason text is used unless the free-text box is showing, in which
                // case its text wins; a reason that is empty after trimming stops the submit with
                // a toast.
                String refundReason  = refundContentTv.getText().toString();
                if(refundTipEditv.getVisibility()==View.VISIBLE){
                    refundReason=refundTipEditv.getText().toString();
                }
                if(TextUtils.isEmpty(refundReason.trim())){
                    showToast("请选择退款原因！");
                }else{
                    doRefundAction(refundReason);
                }
                break;
            case R.id.typeSelLayout:
                showRefundTypePopwindow();
                break;
                case R.id.reasonSelLayout:
                    showRefundReasonPopwindow();
                break;
        }
    }


    private void showRefundReasonPopwindow() {
        // The popup is given no ids, so only the position and text of the choice matter.
        final List<String> nameList= Arrays.asList(refundReasons);
        final String titleStr="请选择退款原因";
        new PopSelectUtil(this)
                .setDatas(nameList)
                .setIds(null)
                .setTitle(titleStr)
                .setTargV(refundContentTv)
                .setSelectedLintener(new PopSelectUtil.PopselectedLintener(){
                    @Override
                    public void onItemSelected(View v, int position, String content, String id) {
                        refundContentTv.setText(content);//这里把选定内容 赋值到显示框上
                        // Only this option shows the free-text box; choosing any other reason
                        // hides it again, so earlier typed text is ignored on submit.
                        if("其它原因".equals(content)){
                            refundTipEditv.setVisibility(View.VISIBLE);
                        }else{
                            refundTipEditv.setVisibility(View.GONE);
                        }
                    }
                })
                .showPopWindow();

    }

    private void showRefundTypePopwindow() {
        // Lists one or two types depending on the order state read in onCreate.
        final List<String> nameList= Arrays.asList(refundType);
        final String titleStr="请选择退款类型";
        new PopSelectUtil(this)
                .setDatas(nameList)
                .setIds(null)
                .setTitle(titleStr)
                .setTargV(refundLeixinTv)
                .setSelectedLintener(new PopSelectUtil.PopselectedLintener(){
                    @Override
                    public void onItemSelected(View v, int position, String content, String id) {
                        // The chosen text is later compared with refundType[0] to decide the sign
                        // sent with the request.
                        refundLeixinTv.setText(content);//这里把选定内容 赋值到显示框上
                    }
                })
                .showPopWindow();

    }
    /**
     * Endpoint and form key for the refund id, written in onCreate and again in doRefundAction
     * from refundActionType.
     */
    String reqUrl="",keyOfId="";


   private void doRefundAction(final String refundReason) {
       // maxPrice stays 0 until getRefundsMax succeeds, so before that any positive amount is
       // rejected. An amount equal to the maximum is accepted; an empty or unreadable one is not.
       double cash;
       try {
           cash = Double.parseDouble(etCash.getText().toString());
       } catch (NumberFormatException e) {
           showToast("请输入退款金额！");
           return;
       }
       // Example: with maxPrice 58.5, typing 60 shows the over-limit toast and nothing is sent,
       // while 58.5 or 10 goes on to the login check.
       if(cash>maxPrice){
            showToast("填写的金额超过了最大退款金额");
        }else{

            // Login is checked before network state; the loading dialog is shown only once a
            // request is really sent, and onFinished dismisses it.
            if (!NetRequestUtils.checkIsLogined()) {
                intoLogin();
            } else {
                if (!CommonUtils.checkNetWorkStatus(this)) {
                    showToast("请检查网络");
                } else {
                    getLoadingProgressDialog().setLoadingText("请稍候...");
                    getLoadingProgressDialog().show();
                    if(ACTION_REFUND.equals(refundActionType)){
                        reqUrl="https://m.shop.example/api/refunds/v1/singleRefund";
                        keyOfId="orderItemId";
                    }else if(ACTION_REFUND_ALL.equals(refundActionType)){
                        reqUrl="https://m.shop.example/api/refunds/v1/fullRefund";
                        keyOfId="orderId";
                    }
                    RequestParams params = new RequestParams(reqUrl);
                    // Any type text other than refundType[0] sends "salesReturn", not only the
                    // second popup choice.
                    if(refundLeixinTv.getText().toString().equals(refundType[0])){
                        params.addBodyParameter("sign","refunds");
                    }else{
                        params.addBodyParameter("sign","salesReturn");
                    }
                    // Multipart encoding lets the picture files travel in the same request as the
                    // text fields.
                    params.setMultipart(true);
                    params.addBodyParameter("token", dpf.getStringSharedDatas("token", ""));
                    params.addBodyParameter("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
                    // The refund id goes under "orderItemId" or "orderId", chosen from the action
                    // type.
                    params.addBodyParameter(keyOfId,refundId);
                    // The amount is sent as the typed text, not the parsed double used in the
                    // limit check.
                    params.addBodyParameter("price", etCash.getText().toString());
                    params.addBodyParameter("reason", refundReason);
                    // Each picture becomes its own "picture" part built from the compressed file
                    // path, so zero to three parts are sent.
                    for(int i=0;i<selectMedia.size();i++){
                        params.addBodyParameter("picture", new File(selectMedia.get(i).getCompressPath()));
                    }
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.i(result);
                            Gson gson = new Gson();
                            ResponseMoudle lgRp = gson.fromJson(result, ResponseMoudle.class);
                            // On SUCCESS the launching intent is returned unchanged with RESULT_OK
                            // and the screen closes; any other result code shows the server
                            // message, or nothing if that message is empty.
                            if(lgRp.getResultCode().equals("SUCCESS")){
                                showToast("退款申请成功！");
                                Intent it = getIntent();
                                setResult(RESULT_OK, it);
                                finish();
                            }else{
                                if(!TextUtils.isEmpty(lgRp.getErrorMsg()))
                                showToast(lgRp.getErrorMsg());

                            }
                        }


                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            try {
                                // Only an HttpException carries a response body. Any other error
                                // fails the cast, lands in the catch and shows a toast. Error
                                // code -1 means the login has expired; it reopens LoginActivity
                                // with request code 901, also passed as "from".
                                String result = ((HttpException) ex).getResult();
                                Gson gson = new Gson();
                                ResponseMoudle lgRp = gson.fromJson(result, ResponseMoudle.class);
                                Log.w("HttpException+----", result);
                                // A parsed body whose result code is not "ERROR" is treated like
                                // having no response.
                                if (lgRp.getResultCode().equals("ERROR")){
                                    if(lgRp.getErrorCode()==-1){
                                        showToast("登录失效，请重新登录");
                                        Intent relogin=new Intent(ApplyRefundActivity.this.getApplicationContext(), LoginActivity.class);
                                        relogin.putExtra("from",901);
                                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivityForResult(relogin,901);
                                    }else{
                                        showToast(lgRp.getErrorMsg() + "");
                                    }
                                }else {
                                    showToast("请求无响应，请检查网络");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("请求无响应，请检查网络");
                            }

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success, error or cancel, so the loading dialog never
                            // stays on screen.
                            getLoadingProgressDialog().dismiss();
                        }
                    });

                }
            }
        }


    }

    /**
     * Written only by a successful getRefundsMax; doRefundAction uses it as the upper bound for
     * the amount.
     */
    private double maxPrice=0;
    /**
     * Asks the server for the largest refundable amount and prepares the amount field from it.
     * Unlike the submit, this request sends a JSON body rather than form fields. Without network
     * it closes the screen, because the refund cannot be checked without the maximum.
     */
    private void getRefundsMax() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(this)) {
                showToast("请检查网络");
                finish();
            } else {
                getLoadingProgressDialog().setLoadingText("请稍候...");
                getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.shop.example/api/refunds/v1/getRefundsMax");
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("token", dpf.getStringSharedDatas("token", ""));
                // The sign and id key mirror the action type; if neither action matches, only the
                // token is sent.
                if(ACTION_REFUND.equals(refundActionType)){
                    map.put("sign","other");
                    map.put("orderItemId", refundId);
                }else if(ACTION_REFUND_ALL.equals(refundActionType)){
                    map.put("sign","all");
                    map.put("orderId", refundId);
                }

                Gson gson = new Gson();
                // The map is serialized to JSON and set as the raw request body.
                String body = gson.toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("shshs", result);
                        Gson gson = new Gson();
                        GetMaxrefundPrice lgRp = gson.fromJson(result, GetMaxrefundPrice.class);

                        if (lgRp.getResultCode().equals("SUCCESS")){
                            // Example: a maximum of 58.5 sets maxPrice to 58.5, shows "最大可退金额
                            // ￥58.5" and pre-fills the field with "58.5".
                            maxPrice= lgRp.getResultObject().getMaxPrice();
                            cashShuoming.setText("最大可退金额 ￥"+lgRp.getResultObject().getMaxPrice());
                            etCash.setText(""+lgRp.getResultObject().getMaxPrice());

                            // When the order is not in one of the two shipped states, the field is
                            // locked to the pre-filled maximum: disabled, unfocusable and without
                            // a key listener, so only the full amount can be submitted.
                            if (!isFahuo) {
                                etCash.setEnabled(false);
                                etCash.setFocusable(false);
                                etCash.setKeyListener(null);
                            }
                        }else{
                            // A reply without SUCCESS closes the screen, since no maximum is
                            // known.
                            showToast("未找到!");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("shshs", ex.toString());
                        try {
                            // The same error decoding as the submit path; unlike a non-SUCCESS
                            // reply, an error does not close the screen, so maxPrice stays 0 and
                            // any positive amount will be refused.
                            String result = ((HttpException) ex).getResult();
                            Gson gson = new Gson();
                            ResponseMoudle lgRp = gson.fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (lgRp.getResultCode().equals("ERROR")){
                                if(lgRp.getErrorCode()==-1){
                                    showToast("登录失效，请重新登录");
                                    Intent relogin=new Intent(ApplyRefundActivity.this.getApplicationContext(), LoginActivity.class);
                                    relogin.putExtra("from",901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin,901);
                                }else{
                                    showToast(lgRp.getErrorMsg() + "");
                                }
                            }else {
                                showToast("请求无响应，请检查网络");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请求无响应，请检查网络");
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        getLoadingProgressDialog().dismiss();

                    }
                });

            }
        }
    }

}
