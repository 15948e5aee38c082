// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK): the payment, which is never made here.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No Alipay on this host: payV2 records the order string and answers as a payment the user
 * cancelled: resultStatus "6001", empty result, memo "用户取消".
 */
public class PayTask {

    private static final List<String> ORDERS = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 " + orderInfo);
        synchronized (ORDERS) {
            ORDERS.add(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /** The order strings handed to payV2, oldest first. */
    public static List<String> getOrders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }
}
