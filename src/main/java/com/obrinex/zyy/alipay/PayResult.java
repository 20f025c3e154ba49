package com.obrinex.zyy.alipay;

import android.text.TextUtils;

/**
 * The answer of PayTask.pay, in the form {@code resultStatus={9000};result={...};memo={...}}.
 * A part that is missing stays null. Values may themselves hold ';' or braces.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Split only before one of the three keys, so separators inside a value are kept.
        for (String part : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
            int open = part.indexOf("={");
            int close = part.lastIndexOf('}');
            if (open < 0 || close < open + 2) {
                continue;
            }
            String key = part.substring(0, open).trim();
            String value = part.substring(open + 2, close);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    /**
     * 9000 paid, 8000 pending, anything else not paid (6001 cancelled by the user).
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
