package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Alipay SDK's PayTask: no payment takes place. pay() answers "6001" (cancelled,
 * unpaid) unless a test has called setNextResultStatus, which sets the answer of the next pay() only.
 */
public class PayTask {
    private static final AtomicReference<String> nextStatus = new AtomicReference<String>();

    /**
     * The activity is ignored here, whereas the SDK's PayTask uses it to open the payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the status ("9000" paid, "8000" pending) the next pay() answers; null resets. */
    public static void setNextResultStatus(String status) {
        nextStatus.set(status);
    }

    /** Blocking call; returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        String status = nextStatus.getAndSet(null);
        if (status == null) {
            status = "6001";
        }
        String memo;
        String result = "";
        if ("9000".equals(status)) {
            memo = "payment succeeded";
            result = orderInfo;
        } else if ("8000".equals(status)) {
            memo = "payment being confirmed";
            result = orderInfo;
        } else if ("6001".equals(status)) {
            memo = "payment cancelled";
        } else {
            memo = "payment failed";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
