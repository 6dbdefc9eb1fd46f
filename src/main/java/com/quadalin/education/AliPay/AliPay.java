/*
 * Runs an Alipay payment off the main thread and reports the outcome back through a Handler. pay
 * starts a worker thread that calls PayTask.payV2 and posts the result map to mHandler. The
 * handler wraps the map in a PayResult, shows a toast, and on success posts a Recharge event on
 * RxBus.
 */
package com.quadalin.education.AliPay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quadalin.education.rxbus.Recharge;
import com.quadalin.education.rxbus.RxBus;

import java.util.Map;

public class AliPay {

    /**
     * Tags messages from the payment thread so handleMessage can pick them out.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "AliPay";
    private Activity activity;

    public AliPay(Activity activity) {

        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs AliPay, so the
     * result is handled there rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.e(TAG, "resultInfo" + resultInfo);
                    Log.e(TAG, "resultStatus" + resultStatus);
                    // Only status "9000" counts as success; any other status, including null,
                    // shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        RxBus.getDefault().post(new Recharge());
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

}
