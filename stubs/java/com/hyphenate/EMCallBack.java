// Stand-in for the Hyphenate (Easemob) chat SDK: the callback the app passes to EMClient.login and
// (through DemoHelper) to EMClient.logout.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
