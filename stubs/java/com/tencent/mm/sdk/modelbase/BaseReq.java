// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the base of the requests the app sends
// to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
