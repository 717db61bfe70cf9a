/*
 * Stand-in for Alipay's NativeAliPay (com.alipay.android.msp, not served): payment is never made
 * here. Every pay() answers, on the main thread, with result code "6001" (the user cancelled).
 */
package com.alipay.android.msp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NativeAliPay {
    /** Alipay's "user cancelled" result code. */
    public static final String RESULT_CANCELLED = "6001";

    private static NativeAliPay instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliPayListener listener;

    public interface AliPayListener {
        void alipayResult(String result, String resultCode);
    }

    private NativeAliPay() {
    }

    public static synchronized NativeAliPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new NativeAliPay();
        }
        return instance;
    }

    public void setListener(AliPayListener listener) {
        this.listener = listener;
    }

    /** Answers unpaid. The answer is posted, so a listener set right after this call gets it. */
    public void pay(String payInfo, String orderNum) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.alipayResult("resultStatus={" + RESULT_CANCELLED + "};memo={cancelled};result={}", RESULT_CANCELLED);
                }
            }
        });
    }
}
