package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Alipay SDK's PayTask (billing; the SDK is not served by any registry and no
 * payment host exists here). payV2 always answers unpaid: resultStatus "6001" (user cancelled).
 * Only a test may set the answer of the next payV2, through answerForTest; no app code calls it.
 */
public class PayTask {
    private static final AtomicReference<String> NEXT_ANSWER = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    public static void answerForTest(String resultStatus) {
        NEXT_ANSWER.set(resultStatus);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = NEXT_ANSWER.getAndSet(null);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "6001" : status);
        result.put("result", "");
        result.put("memo", status == null ? "用户取消" : "");
        return result;
    }
}
