// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask). No payment service is reachable here,
// so every payment ends as cancelled by the user (resultStatus 6001) and nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};result={};memo={用户取消}";

    public PayTask(Activity activity) {
    }

    /** Answers unpaid whatever the order. */
    public String pay(String orderInfo) {
        return UNPAID;
    }
}
