/*
 * Copies the three fields of a payment result map into strings for the caller to read.
 */
package com.ly.mycode.birdslife.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析: resultStatus (9000 = 成功, 8000 = 处理中, 6001 = 用户取消,
 * 其它 = 失败), result (签名后的结果串) 和 memo (说明).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        // Keys are matched exactly; any other key in the map is ignored, and a missing key leaves
        // its field null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
