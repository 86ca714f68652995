// Stand-in for Alipay's pay task (com.alipay.sdk.app; payments are not made here): Alipay is not
// available, so every order comes back as failed ("4000") and stays unpaid. Only a test can set
// `paid` (by reflection): then, as Alipay would, the order's notify_url (from the server's order
// string) is told of the payment and the result is "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid && notifyPaid(orderInfo)) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            return result;
        }
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            String body = "{\"out_trade_no\":\"" + order.get("out_trade_no") + "\",\"trade_status\":\"TRADE_SUCCESS\","
                    + "\"total_amount\":\"" + order.get("total_amount") + "\"}";
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return answer.contains("\"statuscode\":0");
        } catch (Exception e) {
            return false;
        }
    }
}
