/*
 * Shows a refund form or a refund's details for one order item, set by the buyer flag and action
 * type read from the launching intent. onCreate sets the title and which sections show, and
 * initView wires two image grids to a photo previewer. For review or refuse actions,
 * queryRefundReasons posts a JSON request, refills reasonList on success and calls
 * updateReviewPart, which fills the buyer and seller history sections. The reason picker writes
 * its choice into refundContentTv and shows a free-text field only for "其它原因"; the confirm click
 * then checks that some reason text is present.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RefundImageAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.RefundReasonBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RefundActivity extends BaseActivity {

    /**
     * Only ACTION_REVIEW and ACTION_REFUSE are compared against the "actionType" extra in this
     * class; any other value, or none, shows the form without loading history.
     */
    public static final String ACTION_REFUND = "action_refund";
    public static final String ACTION_REFUSE = "action_refuse";
    public static final String ACTION_REFUND_ALL = "action_refund_all";
    public static final String ACTION_REVIEW = "action_review";
    /**
     * Buyers see buyerReasons, sellers see sellerReasons. Both end with "其它原因", the exact text the
     * picker listener matches to reveal the free-text field, so that entry must stay spelled the
     * same in both arrays.
     */
    private static final String[] buyerReasons = {"未收到货", "7天无理由退换货", "功能/效果不符", "参数与商品描述不符", "质量问题", "少件/漏发", "假冒品牌", "未按约定时间发货", "其它原因"};
    private static final String[] sellerReasons = {"未收到货", "商品破损", "恶意退款", "用户误操作", "其它原因"};
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.finishedTv)
    TextView finishedTv;
    @BindView(R.id.buyerTipTv)
    TextView buyerTipTv;
    @BindView(R.id.buyerGridView)
    NoScrollGridView buyerGridView;
    @BindView(R.id.buyerHistoryLayout)
    LinearLayout buyerHistoryLayout;
    @BindView(R.id.sellerTipTv)
    TextView sellerTipTv;
    @BindView(R.id.sellerGridView)
    NoScrollGridView sellerGridView;
    @BindView(R.id.sellerHistoryLayout)
    LinearLayout sellerHistoryLayout;
    @BindView(R.id.refundTypeTv)
    TextView refundTypeTv;
    @BindView(R.id.refundContentTv)
    TextView refundContentTv;
    @BindView(R.id.refundTipEditv)
    EditText refundTipEditv;
    @BindView(R.id.actionLayout)
    LinearLayout actionLayout;
    @BindView(R.id.buyerLine)
    View buyerLine;
    /**
     * When the intent has no extras these keep their field defaults, so isBuyerOrder is false and
     * refundActionType is null, which gives the seller "拒绝退款" layout with no request sent.
     */
    private boolean isBuyerOrder;
    private String refundId;
    private String orderItemId;
    private String refundActionType;
    /**
     * Created on the first successful query and cleared and refilled on later ones, so it always
     * holds only the latest response.
     */
    private List<RefundReasonBean> reasonList;
    private RefundImageAdapter buyerImageAdapter;
    private RefundImageAdapter sellerImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);


        if (getIntent().getExtras() != null) {
            // Only this read defaults to true, when extras exist but lack "isBuyerOrder"; with no
            // extras at all the field stays false.
            isBuyerOrder = getIntent().getBooleanExtra("isBuyerOrder", true);
            refundActionType = getIntent().getStringExtra("actionType");
            refundId = getIntent().getStringExtra("refundId");
            orderItemId = getIntent().getStringExtra("goodItemId");
        }

        // Review mode hides the confirm button and the input area but keeps both history sections;
        // updateReviewPart later hides whichever has no record.
        if (RefundActivity.ACTION_REVIEW.equals(refundActionType)) {
            finishedTv.setVisibility(View.GONE);
            titleTv.setText("退款详情");
            actionLayout.setVisibility(View.GONE);
            buyerHistoryLayout.setBackgroundResource(R.color.white);
            sellerHistoryLayout.setBackgroundResource(R.color.white);
        } else {
            finishedTv.setVisibility(View.VISIBLE);
            // A buyer filing a refund sees no history. A seller refusing keeps the buyer history
            // visible so the buyer's request shows above the refusal input.
            if (isBuyerOrder) {
                titleTv.setText("退款");
                buyerHistoryLayout.setVisibility(View.GONE);
                sellerHistoryLayout.setVisibility(View.GONE);
            } else {
                titleTv.setText("拒绝退款");
                refundTypeTv.setText("拒绝原因");
                sellerHistoryLayout.setVisibility(View.GONE);
            }
        }
        // The adapters made here must exist before the request callback reaches updateReviewPart,
        // which writes picture lists into them.
        initView();
        // Review looks records up by refundId and refuse by orderItemId, but both are sent in the
        // same "orderItemId" request field.
        if (RefundActivity.ACTION_REVIEW.equals(refundActionType)) {
            queryRefundReasons(refundId);
        } else if (RefundActivity.ACTION_REFUSE.equals(refundActionType)) {
            queryRefundReasons(orderItemId);
        }

    }

    /**
     * Each grid gets its own adapter, and a tap opens the previewer at the tapped index over that
     * grid's list with deletion turned off.
     */
    private void initView() {
        buyerImageAdapter = new RefundImageAdapter(this);
        buyerGridView.setAdapter(buyerImageAdapter);
        buyerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                intent.setCurrentItem(i);
                intent.setPhotoPaths(buyerImageAdapter.getDataList());
                intent.setShowdel(false);
                mContext.startActivity(intent);
            }
        });

        sellerImageAdapter = new RefundImageAdapter(this);
        sellerGridView.setAdapter(sellerImageAdapter);
        sellerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                intent.setCurrentItem(i);
                intent.setPhotoPaths(sellerImageAdapter.getDataList());
                intent.setShowdel(false);
                mContext.startActivity(intent);
            }
        });
    }

    private void updateReviewPart() {

        // With no records the layout stays as onCreate left it, so in review mode both history
        // sections remain visible and empty.
        if (reasonList == null || reasonList.isEmpty()) {
            return;
        }

        RefundReasonBean buyerBean = null;
        RefundReasonBean sellerBean = null;

        //1. 区分买家、卖家的退款记录
        for (RefundReasonBean tmpBean : reasonList) {

            // If several records share a type, the last one in the list wins; records whose type
            // is neither "personal" nor "seller" are ignored. For example [personal A, personal B]
            // gives buyerBean = B and sellerBean = null.
            if ("personal".equals(tmpBean.getRefundsReasonType())) {
                buyerBean = tmpBean;
            } else if ("seller".equals(tmpBean.getRefundsReasonType())) {
                sellerBean = tmpBean;
            }
        }

        //2. 将买家操作历史设置给对应UI
        if (buyerBean != null) {

            // A null instruction leaves the view's existing text in place rather than clearing it.
            if (buyerBean.getInstruction() != null) {
                buyerTipTv.setText(buyerBean.getInstruction());
            }

            buyerImageAdapter.setDataList(buyerBean.getPicInstruction());
        } else {
            buyerHistoryLayout.setVisibility(View.GONE);
        }


        //3.将卖家操作历史设置给对应UI
        if (sellerBean != null) {
            if (sellerBean.getInstruction() != null) {
                sellerTipTv.setText(sellerBean.getInstruction());
            }

            sellerImageAdapter.setDataList(sellerBean.getPicInstruction());
        } else {
            sellerHistoryLayout.setVisibility(View.GONE);
        }

        //4. 查看详情且没有卖家记录时,隐藏买家记录下方的分割线
        if (ACTION_REVIEW.equals(refundActionType) && sellerBean == null) {
            buyerLine.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.finishedTv, R.id.reasonSelLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finishedTv:

                // The picked label is used unless the free-text field is visible, in which case
                // the typed text replaces it. Picking "其它原因" and typing only spaces trims to empty
                // and shows the toast.
                String refundReason = refundContentTv.getText().toString();
                if (refundTipEditv.getVisibility() == View.VISIBLE) {
                    refundReason = refundTipEditv.getText().toString();
                }

                if (TextUtils.isEmpty(refundReason.trim())) {
                    // Only the toast wording differs by side; both paths return without going
                    // further.
                    if (isBuyerOrder) {
                        showToast("请选择退款原因！");
                        return;
                    } else {
                        showToast("请选择拒绝退款原因！");
                        return;
                    }
                }

                break;
            case R.id.reasonSelLayout:
                showRefundReasonPopwindow();
                break;
        }
    }

    // 弹出退款原因选择框
    private void showRefundReasonPopwindow() {

        String titleStr;
        List<String> nameList;
        if (isBuyerOrder) {
            nameList = Arrays.asList(buyerReasons);
            titleStr = "请选择退款原因";
        } else {
            nameList = Arrays.asList(sellerReasons);
            titleStr = "请选择拒绝退款原因";
        }

        // setIds(null) gives the options no ids, so only the label text reaches the listener;
        // refundContentTv is passed as the popup's target view.
        PopSelectUtil mPopCategorySelectUtil = new PopSelectUtil(this).setDatas(nameList).setIds(null).setTitle(titleStr).setTargV(refundContentTv);
        mPopCategorySelectUtil.setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
            @Override
            public void onItemSelected(View v, final int position, final String content, String id) {
                refundContentTv.setText(content);
                // Any other choice hides the field again, and onClick then ignores whatever text
                // is still in it, because it checks visibility.
                if ("其它原因".equals(content)) {
                    refundTipEditv.setVisibility(View.VISIBLE);
                } else {
                    refundTipEditv.setVisibility(View.GONE);
                }
            }
        });

        mPopCategorySelectUtil.showPopWindow();
    }

    //获取退款理由
    private void queryRefundReasons(String orderItemId) {

        // Both checks return before the loading dialog is shown, so no dismissal is needed on
        // these paths.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(RefundActivity.this)) {
            showToast("请检查网络");
            return;
        }

        // The dialog is dismissed in onFinished.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params2 = new RequestParams("https://m.shop.example/api/refunds/v1/getRefundReason");
        Map<String, Object> map = new HashMap<>();

        // Token and shop id come from shared preferences and fall back to an empty string, so the
        // request is still sent with empty values if they are absent.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        map.put("orderItemId", orderItemId);

        // The parameters travel as a JSON body rather than as form fields.
        String json = new Gson().toJson(map);
        params2.setBodyContent(json);

        x.http().post(params2, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<RefundReasonBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<RefundReasonBean>>() {
                }.getType());

                // Only the exact code "SUCCESS" updates the UI; any other code shows the server's
                // error message and leaves reasonList unchanged.
                if (response.getResultCode().equals("SUCCESS")) {
                    List<RefundReasonBean> tmpList = response.getResultObject();

                    if (reasonList == null) {
                        reasonList = new ArrayList<>();
                    } else {
                        reasonList.clear();
                    }

                    // The whole returned list is copied in before updateReviewPart splits it by
                    // type.
                    reasonList.addAll(tmpList);
                    //更新UI
                    updateReviewPart();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ex.printStackTrace();

                try {
                    // Any failure here, whether a non-HttpException, an unparsable or null body,
                    // or a missing result code, lands in the catch below. It is logged and a
                    // network toast is shown.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    if (response.getResultCode().equals("ERROR")) {
                        // Error code -1 is treated as an expired login. It opens LoginActivity
                        // with request code 901, passed both as the "from" extra and as the result
                        // code, and reorders an existing login screen to the front instead of
                        // stacking a new one.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RefundActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        // An "ERROR" code is needed to show the server's message; any other code
                        // in an error body falls back to the generic network toast.
                        showToast("请求无响应，请检查网络");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                getLoadingProgressDialog().dismiss();
            }
        });

    }
}
