/*
 * Shows the user's recommendations in two swipeable tabs and lets them withdraw balance to a bound
 * bank card. On creation it binds the views, builds the pager and fetches member info, whose
 * balance is cached in memberInfoBean. Tapping withdrawTv fetches the bank cards and opens a
 * dialog for the first card; a confirmed amount is posted as a withdrawal. Each of the three
 * requests first checks login and network, shows the shared loading dialog and dismisses it in
 * onFinished, whether the request succeeded or failed. An error body with errorCode -1 sends the
 * user to LoginActivity with request code 901.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BankCard;
import com.ly.mycode.birdslife.dataBean.VipMemberInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BankCardResponse;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//我的推荐
public class RecommendActivity extends BaseCompatActivity {

    // 标签名定义
    public static final String lableAry[] = new String[]{"推荐会员", "推荐订单"};

    /**
     * Holds the two PersonCommendFragment pages built in initView, one per label, and drives the
     * tab strip through setupWithViewPager.
     */
    @BindView(R.id.contentPager)
    CustomViewPager mViewPager;
    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    /**
     * Its checked button decides what getRecommendType returns, and every change refreshes the
     * page currently shown.
     */
    @BindView(R.id.topRadioGroup)
    RadioGroup topRadioGroup;

    /**
     * Kept as a field so the radio listener can look up the fragment behind the current page.
     */
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Null until the member-info request succeeds; showDiage writes the balance into the dialog
     * only when this is set, and the amount check later reads the balance back from that text.
     */
    private VipMemberInfoBean memberInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend);
        // Binding has to happen before initView, which uses the bound pager, tab layout and radio
        // group.
        ButterKnife.bind(this);

        initView();
        // Starts the balance fetch at creation so memberInfoBean can be filled before the user
        // opens the withdraw dialog.
        getLeftMoneys();
    }

    private void initView() {

        List<Fragment> fragmentList = new ArrayList<>();

        // Both pages use the same fragment class and differ only in the label passed to
        // newInstance.
        PersonCommendFragment cFragment = PersonCommendFragment.newInstance(lableAry[0]);
        fragmentList.add(cFragment);
        cFragment = PersonCommendFragment.newInstance(lableAry[1]);
        fragmentList.add(cFragment);

        // The adapter gets the same label array, which gives the tab titles once the tab layout is
        // attached to the pager.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);

        mViewPager.setAdapter(myFragmentPagerAdapter);
        tableLayout.setupWithViewPager(mViewPager);

        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the visible page is refreshed; the cast relies on every page in
                // fragmentList being a PersonCommendFragment.
                int curInx = mViewPager.getCurrentItem();
                PersonCommendFragment cFragment = (PersonCommendFragment) myFragmentPagerAdapter.getItem(curInx);
                cFragment.reRreshPage();
            }
        });
    }

    /**
     * subTitleTv and withdrawTv are both routed here, but only withdrawTv starts anything; a
     * subTitleTv tap falls through to the default branch.
     */
    @OnClick({R.id.subTitleTv, R.id.withdrawTv})
    public void onViewCilcked(View targV) {
        switch (targV.getId()) {
            case R.id.withdrawTv:
                queryBankCards();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the withdraw dialog for one card: it shows the cached balance and the grouped card
     * number, and the OK button checks the amount before calling getMoneyToMyCard.
     */
    private void showDiage(final BankCard bankCardInfo) {
        final Dialog mDialog = new Dialog(mContext, R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.recommend_withdraw_bg, null);

        final EditText withdrawEdit = (EditText) root.findViewById(R.id.withdrawTv);
        Button cancelBtn = (Button) root.findViewById(R.id.cancelBtn);
        Button okBtn = (Button) root.findViewById(R.id.okBtn);
        TextView cardNoTv = (TextView) root.findViewById(R.id.cardNoTv);
        final TextView yueTv = (TextView) root.findViewById(R.id.yueTv);

        // If the member info has not arrived, the balance view keeps whatever text the layout
        // gives it.
        if (memberInfoBean != null) {
            yueTv.setText(getFormatStr(memberInfoBean.getBalance()));
        }

        String cardNoStr = bankCardInfo.getAccount();
        StringBuffer strBuf = new StringBuffer();
        if (cardNoStr != null && cardNoStr.length() > 0) {
            // Splits the account into groups of four with eight spaces between them, the last
            // group taking whatever is left; for example "1234567890" becomes "1234", "5678" and
            // "90". A null or empty account leaves the card text empty.
            int prePos = 0;
            int endPos = 0;
            while (prePos < cardNoStr.length()) {
                endPos = prePos + 4;
                if (endPos > cardNoStr.length()) {
                    endPos = cardNoStr.length();
                }
                // The separator goes before every group except the first, so no leading or
                // trailing spaces appear.
                if (prePos != 0) {
                    strBuf.append("        ");
                }
                String vTemp = cardNoStr.substring(prePos, endPos);
                strBuf.append(vTemp);

                prePos = endPos;
            }
        }
        cardNoTv.setText(strBuf.toString());

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否输入了提现金额
                if (TextUtils.isEmpty(withdrawEdit.getText().toString())) {
                    showToast("请输入提现金额！");
                } else {
                    // Only whole numbers pass: "100" parses to 100, while "12.5" or "abc" throws
                    // and shows the integer-only toast without closing the dialog.
                    String s = withdrawEdit.getText().toString().trim();
                    long moneys = 0;

                    try {
                        moneys = Long.parseLong(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showToast("提现金额必须为整数！");
                        return;
                    }

                    // Zero and negative amounts are rejected here, and the dialog stays open.
                    if (moneys <= 0) {
                        showToast("提现金额必须大于0！");
                    } else {
                        // The balance is read back from the text set by getFormatStr; a comma is
                        // swapped for a point because DecimalFormat may use a comma as the decimal
                        // separator in some locales. For example, an amount of 100 against "85.50"
                        // gives 100 > 85.5 and the shortage toast.
                        double leftMoneys = Double.valueOf(yueTv.getText().toString().trim().replace(',', '.'));

                        if (moneys > leftMoneys) {
                            showToast("余额不足！");
                        } else {
                            // The dialog closes as soon as the request is started; the result is
                            // reported by a toast from the request callback.
                            getMoneyToMyCard(bankCardInfo.getAccount(), moneys);
                            mDialog.dismiss();
                        }
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the dialog to 80% of the screen width, e.g. a 1080 px wide display gives 864 px.
        int widthTmp = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (widthTmp * 0.8);//宽度为屏幕的80%
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Returns "member" only when personRadioBtn is checked; any other checked id, including no
     * selection, gives "shop".
     */
    public String getRecommendType() {
        String recommendType;
        if (topRadioGroup.getCheckedRadioButtonId() == R.id.personRadioBtn) {
            recommendType = "member";
        } else {
            recommendType = "shop";
        }

        return recommendType;
    }

    /**
     * Posts a withdrawal of a whole-number amount to the given account. The JSON body carries the
     * stored token, the account and the money, and a SUCCESS result code gives the success toast.
     */
    private void getMoneyToMyCard(String cardNo, final long money) {
        // Not being logged in sends the user to login, and no loading dialog is shown; the same
        // holds when the network is down.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.mall.example/api/money/v1/withdrawals");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("account", cardNo);
        map.put("money", money);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                // Any result code other than SUCCESS shows the server's error message as it
                // stands.
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("提现成功！");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Failures that are not HttpException fail this cast and end in the catch
                    // below, which shows the no-response toast.
                    HttpException exception = (HttpException) ex;
                    String result = exception.getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (TextUtils.isEmpty(response.getResultCode())
                            || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    } else {
                        // An errorCode of -1 means the login has expired, so LoginActivity is
                        // opened with "from" set to 901 and the same request code;
                        // REORDER_TO_FRONT reuses an existing login screen instead of stacking a
                        // new one.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RecommendActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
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
                // onFinished runs after both success and error, so the loading dialog is always
                // closed.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Fetches the user's bank cards and opens the withdraw dialog for the first one; it is the
     * step that runs before showDiage and getMoneyToMyCard.
     */
    private void queryBankCards() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.mall.example/api/v1/bankCard/list");
        Map<String, Object> map = new HashMap<>();
        // The token comes from the SharedPreferencesHelper singleton here, while the other two
        // requests read it through dpf.
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BankCardResponse responseMoudle = new Gson().fromJson(result, BankCardResponse.class);

                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    List<BankCard> tmpList = responseMoudle.getResultObject();
                    // Only the first card is offered; a SUCCESS with a null or empty list opens
                    // nothing and only closes the loading dialog.
                    if (tmpList != null && tmpList.size() > 0) {
                        showDiage(tmpList.get(0));
                    }
                } else if (responseMoudle.getResultCode().equals("NO_DATA")) {
                    showToast("请先绑定银行卡！");
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    HttpException exception = (HttpException) ex;
                    String result = exception.getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Unlike the withdrawal handler, a null result code here throws inside the try
                    // and ends in the catch, which gives the same no-response toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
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

    /**
     * Formats the balance with exactly two decimals; "#.00" drops the leading zero, so 0.5 gives
     * ".50", which is turned into "0.50", while 12.3 gives "12.30".
     */
    private String getFormatStr(float souuceNum) {
        DecimalFormat df = new DecimalFormat("#.00");
        String retStr = df.format(souuceNum);
        if (retStr != null && retStr.startsWith(".")) {
            retStr = "0" + retStr;
        }

        return retStr;
    }

    /**
     * Loads the member info once at creation and caches it in memberInfoBean, where showDiage
     * reads the balance from.
     */
    private void getLeftMoneys() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.mall.example/api/member/v1/info");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // A TypeToken is needed because the response type is generic, and a plain class
                // literal would lose VipMemberInfoBean.
                BaseBeanResponse<VipMemberInfoBean> response = new Gson().fromJson(
                        result, new TypeToken<BaseBeanResponse<VipMemberInfoBean>>() {
                        }.getType());

                if (response.getResultCode().equals("SUCCESS")) {
                    // Only a SUCCESS result replaces the cached info; on failure the previous
                    // value, null at first, stays.
                    memberInfoBean = response.getResultObject();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {
                    HttpException exception = (HttpException) ex;
                    String result = exception.getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RecommendActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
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
