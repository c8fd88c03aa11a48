/*
 * Parses a raw result map once, in the constructor, and keeps only resultStatus. A null map leaves
 * it null, and every other key is ignored.
 */
package com.jalnorel.cungualliance.info;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权(免押)结果的解析: resultStatus 为状态码("9000" 为授权成功)。
 * removeBrackets 为 true 时去掉值两端的花括号。
 */
public class AuthResult {
    private String resultStatus;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
                // The value is stripped only when both ends match: "{9000}" becomes "9000", while
                // "{9000" stays unchanged.
                if (removeBrackets && resultStatus != null && resultStatus.startsWith("{") && resultStatus.endsWith("}")) {
                    resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
