// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat sign-in request and its answer
// (the authorization code the app exchanges at api.weixin.qq.com).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
