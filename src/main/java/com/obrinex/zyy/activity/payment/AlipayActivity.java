/*
 * Pays an order with the Alipay SDK as soon as it is created, then finishes with the outcome.
 * onCreate reads the orderInfo extra, and payForZhiFuBao runs PayTask.pay on a new thread. The
 * result string comes back as an SDK_PAY_FLAG message on mHandler, which parses it with PayResult,
 * shows a toast and finishes.
 */
package com.obrinex.zyy.activity.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.obrinex.zyy.alipay.PayResult;

import java.util.Map;

/**
 * 支付宝充值界面
 */

public class AlipayActivity extends AppCompatActivity {


    private static final String TAG = "------Top_upWebActivity------";
    Map<String, String> resultunifiedorder;
    StringBuilder sb = new StringBuilder();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = getIntent().getStringExtra("orderInfo");
        payForZhiFuBao();
    }

    private void payForZhiFuBao() {
        // Copied to a final local so the worker thread's Runnable can capture it.
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // pay is called off the UI thread, and its result is passed to mHandler so the
                // toast and finish run on the thread that built the activity.
                PayTask alipay = new PayTask(AlipayActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    String orderInfo;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AlipayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Every branch, including failure, sets result code -1 (RESULT_OK), so the
                        // caller cannot tell the outcome from the code alone.
                        setResult(-1);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        setResult(-1);
                        finish();
                    } else {
                        Toast.makeText(AlipayActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        setResult(-1);
                        finish();

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(AlipayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
