/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask); the served 15.8.x SDK lacks
 * pay(String). Alipay can't be reached here: every payment answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs an Alipay payment for a signed order string. */
public class PayTask {

    /** Alipay's status for an order whose payment failed. */
    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format with a failed status, so the order stays unpaid.
     * Blocks like the real call would, so callers run it off the main thread.
     */
    public String pay(String orderInfo) {
        // This returns a fixed failure at once and ignores orderInfo, unlike the SDK.
        return "resultStatus={" + STATUS_FAILED + "};memo={Alipay is not available};result={}";
    }
}
