/*
 * Fetches one shop's business details from the server and shows them on a read-only screen.
 * onCreate binds the views and then calls getBusinessInfos. That method posts a JSON body holding
 * the stored token and default shop id. On a "SUCCESS" result code, the parsed bean goes into
 * businessInfoBean and initViewData copies its fields into the text and image views, passing the
 * two money amounts through getFormatStr. Other outcomes show a toast, and an error body with
 * error code -1 opens the login screen. The loading dialog is shown before the request and
 * dismissed when the request completes.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BusinessInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BusinessInfoActivity extends BaseActivity
{
    @BindView (R.id.faRenTv) TextView faRenTv;
    @BindView (R.id.phoneTv) TextView phoneTv;
    @BindView (R.id.IdCardTv) TextView IdCardTv;
    @BindView (R.id.areaTv) TextView areaTv;
    @BindView (R.id.addressTv) TextView addressTv;
    @BindView (R.id.yyzzzNameTv) TextView yyzzzNameTv;
    @BindView (R.id.yyzzZhuCeNumTv) TextView yyzzZhuCeNumTv;
    @BindView (R.id.zhuCeAddressTv) TextView zhuCeAddressTv;
    @BindView (R.id.expiryTv) TextView expiryTv;
    @BindView (R.id.edzbMoneyTv) TextView edzbMoneyTv;
    @BindView (R.id.curMoneyTv) TextView curMoneyTv;
    @BindView (R.id.shopLogoImgv) SimpleDraweeView shopLogoImgv;
    @BindView (R.id.shopTypeTv) TextView shopTypeTv;
    @BindView (R.id.shopnameTv) TextView shopnameTv;
    @BindView (R.id.shopImgv1) SimpleDraweeView shopImgv1;
    @BindView (R.id.shopImgv2) SimpleDraweeView shopImgv2;
    @BindView (R.id.shopImgv3) SimpleDraweeView shopImgv3;
    @BindView (R.id.shopImgv4) SimpleDraweeView shopImgv4;
    /**
     * Set only by the success callback, so it stays null until a SUCCESS response arrives.
     */
    private  BusinessInfoBean businessInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        // Binding must come before getBusinessInfos, because the response callback writes into
        // these bound fields.
        ButterKnife.bind(this);
        getBusinessInfos();

    }

    /**
     * Does nothing while businessInfoBean is null; a SUCCESS response with no result object leaves
     * every view at its layout default.
     */
    private void initViewData() {
       if(businessInfoBean!=null){
           shopTypeTv.setText(businessInfoBean.getEnterpriseTypeName());
           shopnameTv.setText(businessInfoBean.getName());
           faRenTv.setText(businessInfoBean.getLinkMan());
           phoneTv.setText(businessInfoBean.getTel());
           IdCardTv.setText(businessInfoBean.getCardNo());
           areaTv.setText(businessInfoBean.getAreaName());
           addressTv.setText(businessInfoBean.getAddress());
           yyzzzNameTv.setText(businessInfoBean.getEnterpriseName());
           yyzzZhuCeNumTv.setText(businessInfoBean.getBusinessLicenceNo());
           zhuCeAddressTv.setText(businessInfoBean.getAuthenAddress());
           expiryTv.setText(businessInfoBean.getExpireDate());
           // Both amounts arrive as strings and are shown with two decimals, so "12.5" becomes
           // "12.50" and an unparseable value becomes "0.00".
           edzbMoneyTv.setText(getFormatStr(businessInfoBean.getForegiftAmount()));
           curMoneyTv.setText(getFormatStr(businessInfoBean.getShelfLifeAmount()));
           Phoenix.with(shopLogoImgv).load(businessInfoBean.getLogo());
           Phoenix.with(shopImgv1).load(businessInfoBean.getFrontUrl());
           Phoenix.with(shopImgv2).load(businessInfoBean.getBackUrl());
           Phoenix.with(shopImgv3).load(businessInfoBean.getBusinessLicenceUrl());
           Phoenix.with(shopImgv4).load(businessInfoBean.getOtherLicenceUrl());

       }

    }

    private void getBusinessInfos() {
        // With no network, neither the dialog nor the request is started; only a toast is shown.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {

            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop-service.example/api/v1/shop/info");
            Map<String, Object> map = new HashMap<String, Object>();
            // Missing preferences fall back to empty strings, and the request is still sent with
            // them.
            map.put("token", dpf.getStringSharedDatas("token",""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id",""));
            Gson gson = new Gson();
            String bodyy = gson.toJson(map);
            params.setBodyContent(bodyy);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // The TypeToken keeps the generic argument BusinessInfoBean, so the result
                    // object is deserialized as that type instead of a map.
                    BaseBeanResponse<BusinessInfoBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<BusinessInfoBean>>() {
                    }.getType());
                    // Only the exact result code "SUCCESS" fills the views; any other code shows
                    // the server's error message.
                    if (response.getResultCode().equals("SUCCESS")) {
                        businessInfoBean = response.getResultObject();
                        initViewData();


                    } else {
                        showToast(response.getErrorMsg());
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The cast and the parse sit inside the try, so an error that is not an
                    // HttpException, or a body that cannot be parsed, ends in the catch's generic
                    // toast.
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(response.getResultCode())&&response.getResultCode().equals("ERROR")) {
                            // An error code of -1 means the login has expired. The value 901 is
                            // sent both as the "from" extra and as the request code.
                            if(response.getErrorCode()==-1){
                                showToast("登录失效，请重新登录");
                                Intent intent = new Intent(BusinessInfoActivity.this, LoginActivity.class);
                                intent.putExtra("from", 901);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent, 901);
                            }else{
                                showToast("" + response.getErrorMsg());
                            }

                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the dialog is
                    // dismissed on every path.
                    getLoadingProgressDialog().dismiss();

                }
            });
        }
    }

    /**
     * 格式化保留两位小数
     */
    private String getFormatStr(String strBuf) {
        String retStr = null;

        // 数据格式化准备
        DecimalFormat df = new DecimalFormat("#.00");
        // Stays 0.0 when strBuf is null or not a number, so bad input formats as ".00" and then
        // becomes "0.00".
        double tagTmp = 0.0;
        try {
            // 数据转换
            tagTmp = Double.valueOf(strBuf);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // 数据格式化
        retStr = df.format(tagTmp);

        // The pattern "#.00" drops a zero integer part: 0.5 formats as ".50", and this turns it
        // into "0.50".
        if (retStr != null && retStr.startsWith(".")) {
            retStr = "0" + retStr;
        }

        return retStr;
    }
}
