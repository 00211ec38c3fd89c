// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the IWXAPI handle. WeChat itself is
// another app, so the handle plays its part: sendReq answers at once by starting the calling app's
// own <package>.wxapi.WXEntryActivity (sign-in) or .wxapi.WXPayEntryActivity (payment) with the
// answer in the extras, and handleIntent reads the answer back and gives it to the handler.
// Sign-in answers ERR_OK with a stand-in code ("wx-code-" + state, or the time when there is no
// state); payment is a billing service and answers unpaid (ERR_USER_CANCEL).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "_wxapi_standin_resp_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_standin_resp_errcode";
    private static final String EXTRA_AUTH_CODE = "_wxapi_standin_auth_code";
    private static final String EXTRA_AUTH_STATE = "_wxapi_standin_auth_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String activity;
            Intent answer = new Intent();
            if (req instanceof SendAuth.Req) {
                String state = ((SendAuth.Req) req).state;
                String code = "wx-code-" + (state != null && state.length() > 0
                        ? state : String.valueOf(System.currentTimeMillis()));
                activity = ".wxapi.WXEntryActivity";
                answer.putExtra(EXTRA_TYPE, 1);
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                answer.putExtra(EXTRA_AUTH_CODE, code);
                answer.putExtra(EXTRA_AUTH_STATE, state);
            } else if (req instanceof PayReq) {
                activity = ".wxapi.WXPayEntryActivity";
                answer.putExtra(EXTRA_TYPE, 5);
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                return false;
            }
            String pkg = context.getPackageName();
            answer.setComponent(new ComponentName(pkg, pkg + activity));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else if (type == 5) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
