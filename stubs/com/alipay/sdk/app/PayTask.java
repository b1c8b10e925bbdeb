/* Stand-in for the Alipay SDK's PayTask (closed SDK; the served AAR lacks these members): nothing is ever paid
 * here. checkAccountIfExist is false and pay answers "cancelled" (resultStatus 6001), unless a test has called
 * setResultForTest: then an account exists and pay answers that result (e.g. resultStatus={9000}). Nothing in the
 * program calls setResultForTest. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

    private static volatile String resultForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of pay from now on; null restores the default (no account, unpaid). */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }

    public boolean checkAccountIfExist() {
        return resultForTest != null;
    }

    public String pay(String orderInfo) {
        String result = resultForTest;
        return result != null ? result : CANCELLED;
    }
}
