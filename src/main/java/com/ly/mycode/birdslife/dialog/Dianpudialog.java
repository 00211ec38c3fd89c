/*
 * Shows a shop's summary in a dialog and lets the user open a chat with the shop's service account
 * or toggle whether they follow the shop. The constructor fills the views from the shop data,
 * starts an asynchronous logo download that also builds the blurred header, and wires the buttons.
 * A follow tap first asks the server for the current state, then calls collectTheShop or
 * cancelCollect, which share collectionId and the host activity's loading dialog. The host must be
 * a BaseCompatActivity, since all three request methods cast the context to it.
 */
package com.ly.mycode.birdslife.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.hyphenate.easeui.ContactsDetail;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetShopInfoBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Dianpudialog extends Dialog {
    private View view;
    /**
     * Server id of the follow record for this shop. It is written by the state check and by a
     * successful follow, sent by cancelCollect to delete the record, and cleared when that
     * succeeds.
     */
    private String collectionId;
    private GetShopInfoBean shopInfo; //商店信息
    /**
     * Held as an Activity so the login-expired branches can call startActivityForResult.
     */
    private Activity context;
    /**
     * Service account for the chat button; may be null, in which case tapping the button does
     * nothing.
     */
    private ContactsDetail customerInfo;
    private ViewHolder viewHolder;


    public Dianpudialog(final Activity context, GetShopInfoBean shopInfo, ContactsDetail customerInfo) {
        super(context, R.style.ActionSheetDialogStyle);
        // Inflated without a parent because setContentView below attaches it to the dialog window.
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_dianpu, null);
        this.shopInfo = shopInfo;
        this.context = context;
        this.customerInfo = customerInfo;

        setContentView(view);
        viewHolder = new ViewHolder(view);
        viewHolder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The icon shows the follow state known when the dialog opened; afterwards only a
        // successful follow or unfollow response changes it.
        if (shopInfo.getResultObject().isConcern()) {  //如果已经关注了店铺
            viewHolder.btnShoucang.setImageResource(R.drawable.btn_yi_shoucangdianpu);
        } else {
            viewHolder.btnShoucang.setImageResource(R.drawable.btn_shoucang_dianpu_color);
        }
        // Returns at once; the images arrive later in the Fresco callback.
        downPic(shopInfo.getResultObject().getLogo());//logo

        viewHolder.tvName.setText(shopInfo.getResultObject().getName());
        viewHolder.tvRenzhen.setVisibility(shopInfo.getResultObject().isIsAuthened() ? View.VISIBLE : View.GONE);
        // A null or empty description shows the placeholder notice text instead.
        viewHolder.tvGonggao.setText(TextUtils.isEmpty(shopInfo.getResultObject().getDescription()) ? "暂无公告" : shopInfo
                .getResultObject()
                .getDescription());
        // Counts get a unit suffix, e.g. a concern number of 12 shows as 12人 and 30 products as
        // 30件.
        viewHolder.tvShoucangrenshu.setText(shopInfo.getResultObject().getConcernNumber() + "人");
        viewHolder.tvQuanbushangpin.setText(shopInfo.getResultObject().getProductNumber() + "件");
        /**点击客服*/
        viewHolder.btnKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerInfo != null) {
                    Intent intent = new Intent(context, EcChatActivity.class);
                    intent.putExtra("userId", customerInfo.getUsername());
                    context.startActivity(intent);
                }
            }
        });
        /**点击收藏*/
        viewHolder.btnShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does not rely on its icon: it asks the server for the current state
                // and toggles from that.
                checkIsCollected();//检查是否已经收藏了
            }
        });
    }

    /**
     * 下载logo，并设置成模糊背景
     *
     * @param path //网络图片路径
     */
    private void downPic(String path) {
        // A null or empty path starts no request, leaving the header and logo views as the layout
        // defines them.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
            // FULL_FETCH allows a network download when no cached copy exists.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest
                            .RequestLevel
                            .FULL_FETCH)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image
                    .CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            // Results are delivered through the UI-thread executor given below, so the callback
            // may touch views directly.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // A fixed 500x500 bitmap of translucent black is blurred with the same radius
                    // as the logo and becomes the overlay view's background. Its size does not
                    // depend on the logo, because a background drawable is stretched to the view's
                    // bounds.
                    Bitmap maskBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                    maskBitmap.eraseColor(Color.parseColor("#40000000"));

                    // Radius 40 gives a strong blur of the logo for the header image; the
                    // unblurred logo goes to the small picture view.
                    Bitmap b = StackBlur.blur(bitmap, 40, false);
                    Bitmap newBitmap = StackBlur.blur(maskBitmap, 40, false);

                    viewHolder.view.setBackground(new BitmapDrawable(context.getResources(), newBitmap));
                    viewHolder.imageTop.setImageBitmap(b);
                    // The pipeline's bitmap is only guaranteed valid during this callback, so the
                    // picture view gets its own copy.
                    viewHolder.ivPicture.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));

                }

                // On failure the views keep their layout defaults and no error is shown.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * 发送请求将店铺收藏
     */
    private void collectTheShop() {
        // The host must be a BaseCompatActivity, or this cast throws ClassCastException.
        final BaseCompatActivity parent = (BaseCompatActivity) context;
        // Guard order: a logged-out user is sent to login, then an offline device gets a toast. In
        // both cases no request is sent and the loading dialog is not shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) context).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        // Shown here and dismissed in onFinished, which runs after either success or error.
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");
        Map<String, Object> map = new HashMap<>();
        // The body is JSON such as {"token": stored token or "", "concernType": "shop",
        // "contentId": shop id}; if no token is stored, the empty string is sent as is.
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("concernType", "shop");
        map.put("contentId", shopInfo.getResultObject().getId());
        String gsonStr = new Gson().toJson(map);
        params.setBodyContent(gsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                Logger.i(jsonStr);
                try {
                    JSONObject responObj = new JSONObject(jsonStr);
                    String resultCode = responObj.getString("resultCode");
                    // Only a SUCCESS result records the new follow id and switches the icon to
                    // followed. A parse error or any other result code leaves both unchanged.
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        collectionId = contentObj.optString("concernId");
                        viewHolder.btnShoucang.setImageResource(R.drawable.btn_yi_shoucangdianpu);
                    } else {
                        String errorMsg = responObj.optString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other Throwable fails
                    // this cast and lands in the catch below, which shows the network message.
                    String errorMsg = ((HttpException) ex).getResult();
                    ResponseMoudle moudle = new Gson().fromJson(errorMsg, ResponseMoudle.class);
                    Log.w("HttpException+----", errorMsg);
                    // An error body whose resultCode is missing or is not ERROR is treated as no
                    // response; only ERROR bodies go on to the error-code check.
                    if (TextUtils.isEmpty(moudle.getResultCode()) || !moudle.getResultCode().equals("ERROR")) {
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    // Error code -1 marks an expired login, and the login screen is brought to the
                    // front with request code 901 so the host can react on return. Other codes
                    // show the server's message, where + "" turns a null message into the text
                    // null.
                    if (moudle.getErrorCode() == -1) {
                        parent.showToast("登录失效，请重新登录");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("from", 901);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivityForResult(intent, 901);
                    } else {
                        parent.showToast(moudle.getErrorMsg() + "");
                    }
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
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * 查询是否已经收藏了
     */
    private void checkIsCollected() {
        // Same cast requirement as collectTheShop. Unlike it, this check does no login test and
        // returns without a toast when offline.
        final BaseCompatActivity parent = (BaseCompatActivity) context;
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            return;
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/isConcern");
        Map<String, String> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("contentId", shopInfo.getResultObject().getId());
        map.put("concernType", "shop");

        String gsonStr = new Gson().toJson(map);
        params.setBodyContent(gsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            // Records whether a follow-up request was started. onFinished runs after onSuccess and
            // uses this to leave the loading dialog to that request.
            private boolean followUpStarted;

            @Override
            public void onSuccess(String jsonStr) {
                Logger.i(jsonStr);
                try {
                    JSONObject responObj = new JSONObject(jsonStr);
                    // Any result other than SUCCESS, or a malformed body, starts nothing and
                    // leaves the icon as it was.
                    String resultCode = responObj.getString("resultCode");
                    if (resultCode.equals("SUCCESS")) {
                        JSONObject contentObj = responObj.getJSONObject("resultObject");
                        boolean isCollected = contentObj.getBoolean("isConcern");
                        // optString yields an empty string when concernId is absent, so
                        // collectionId may end up empty rather than null.
                        collectionId = contentObj.optString("concernId");
                        // Set before the call because collectTheShop and cancelCollect can show
                        // the loading dialog synchronously. Without the flag, this request's
                        // onFinished would close it while their request is still running.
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
                    // Mirrors collectTheShop's error branch: code -1 opens login for result 901,
                    // other ERROR codes show the server text, and anything else shows the network
                    // toast.
                    String errorMsg = ((HttpException) ex).getResult();
                    ResponseMoudle moudle = new Gson().fromJson(errorMsg, ResponseMoudle.class);
                    Log.w("HttpException+----", errorMsg);
                    if (TextUtils.isEmpty(moudle.getResultCode()) || !moudle.getResultCode().equals("ERROR")) {
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    if (moudle.getErrorCode() == -1) {
                        parent.showToast("登录失效，请重新登录");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("from", 901);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivityForResult(intent, 901);
                    } else {
                        parent.showToast(moudle.getErrorMsg() + "");
                    }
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
                // Dismisses only when no follow-up owns the dialog, e.g. after an error or a
                // non-SUCCESS result.
                if (!followUpStarted) {
                    parent.getLoadingProgressDialog().dismiss();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        final BaseCompatActivity parent = (BaseCompatActivity) context;
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) context).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        // With no known follow id the list is sent empty, giving {"token": ..., "concernIds": []},
        // and the server's answer decides the outcome.
        List<String> cIdList = new ArrayList<>();
        if (collectionId != null) {
            cIdList.add(collectionId);
        }

        map.put("concernIds", cIdList);
        String gsonStr = new Gson().toJson(map);
        params.setBodyContent(gsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                Logger.i(jsonStr);
                ResponseMoudle responseMoudle = new Gson().fromJson(jsonStr, ResponseMoudle.class);
                // SUCCESS clears the stored id and restores the not-followed icon; any other code
                // shows the server's message.
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    collectionId = null;
                    viewHolder.btnShoucang.setImageResource(R.drawable.btn_shoucang_dianpu_color);
                } else {
                    parent.showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Branching is identical to the other two error handlers, so a change to one
                    // should be made in all three.
                    String errorMsg = ((HttpException) ex).getResult();
                    ResponseMoudle moudle = new Gson().fromJson(errorMsg, ResponseMoudle.class);
                    Log.w("HttpException+----", errorMsg);
                    if (TextUtils.isEmpty(moudle.getResultCode()) || !moudle.getResultCode().equals("ERROR")) {
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    if (moudle.getErrorCode() == -1) {
                        parent.showToast("登录失效，请重新登录");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("from", 901);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivityForResult(intent, 901);
                    } else {
                        parent.showToast(moudle.getErrorMsg() + "");
                    }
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
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * ButterKnife.bind fills these fields in the constructor through
     * Dianpudialog$ViewHolder_ViewBinding, so each id must exist in the dialog layout.
     */
    static class ViewHolder {
        @BindView(R.id.image_top)
        ImageView imageTop;
        @BindView(R.id.iv_picture)
        ImageView ivPicture;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_renzhen)
        TextView tvRenzhen;
        @BindView(R.id.tv_gonggao)
        TextView tvGonggao;
        @BindView(R.id.tv_shoucangrenshu)
        TextView tvShoucangrenshu;
        @BindView(R.id.tv_quanbushangpin)
        TextView tvQuanbushangpin;
        @BindView(R.id.tv_haopinglv)
        TextView tvHaopinglv;
        @BindView(R.id.btn_shoucang)
        ImageView btnShoucang;
        @BindView(R.id.btn_kefu)
        ImageView btnKefu;
        @BindView(R.id.btn_close)
        ImageView btnClose;
        /**
         * Overlay view whose background receives the blurred mask; it is separate from the
         * dialog's own root view field.
         */
        @BindView(R.id.view)
        View view;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
