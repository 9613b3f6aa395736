// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: answers "6001" (cancelled) unless a test in this package sets sResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        boolean paid = "9000".equals(status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", paid ? orderInfo + "&success=true" : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
