// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the base of the answers WeChat sends back
// to the app's wxapi activities (read there through IWXAPI.handleIntent).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** 1 = sign-in (SendAuth), 5 = payment. */
    public abstract int getType();
}
