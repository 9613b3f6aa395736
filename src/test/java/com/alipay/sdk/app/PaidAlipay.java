package com.alipay.sdk.app;

/** Test switch for the Alipay stand-in: paid ("9000") or the default unpaid answer. */
public class PaidAlipay {
    public static void set(boolean paid) {
        PayTask.sResultStatus = paid ? "9000" : "6001";
    }
}
