/*
 * Stand-in for the pay server: orders (amount, state) from stubs/localserver/data/pay/orders.json,
 * kept in memory and changed only by a pay result. State 1 is waiting for payment, 3 is paid. No
 * channel (POS terminal, WeChat, Alipay, bank) reports anything by itself: a payment is recorded
 * only when a test's own call does it (payResult), as the channel's notification would.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PayApi implements LocalServer.Handler {

    public static final int STATE_WAITING = 1;
    public static final int STATE_PAID = 3;

    private static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();

    private static synchronized Map<String, JsonObject> orders() {
        if (ORDERS.isEmpty()) {
            try {
                JsonArray list = new Gson().fromJson(LocalServer.data("pay/orders.json"), JsonArray.class);
                for (JsonElement element : list) {
                    JsonObject order = element.getAsJsonObject();
                    ORDERS.put(order.get("out_trade_id").getAsString(), order);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return ORDERS;
    }

    /** A channel's pay result for a trade (what its notification to the pay server carries). */
    public static synchronized void payResult(String outTradeId, boolean paid) {
        JsonObject order = orders().get(outTradeId);
        if (order != null) {
            order.addProperty("state", paid ? STATE_PAID : STATE_WAITING);
        }
    }

    public static synchronized int state(String outTradeId) {
        JsonObject order = orders().get(outTradeId);
        return order == null ? 0 : order.get("state").getAsInt();
    }

    /** Back to the data file's orders. */
    public static synchronized void reset() {
        ORDERS.clear();
    }

    @Override
    public String handle(LocalServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String path = request.path;
        if (path.endsWith("/getPayStatus")) {
            JsonObject order;
            synchronized (PayApi.class) {
                order = orders().get(request.param("out_trade_id", ""));
            }
            if (order == null) {
                answer.put("errno", 1001);
                answer.put("errmsg", "no such trade");
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("out_trade_id", order.get("out_trade_id").getAsString());
                data.put("pay_status", order.get("state").getAsInt());
                data.put("amount", order.get("amount").getAsInt());
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("data", data);
            }
        } else if (path.endsWith("/getPayBasicInfo")) {
            // part: pay4 - the cashier's order query (OrderInfoUtil): by the order id (oid)
            JsonObject order = null;
            synchronized (PayApi.class) {
                for (JsonObject candidate : orders().values()) {
                    if (candidate.get("order_id").getAsString().equals(request.param("oid", ""))) {
                        order = candidate;
                    }
                }
            }
            if (order == null) {
                answer.put("errno", 1001);
                answer.put("errmsg", "no such order");
            } else {
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("oid", order.get("order_id").getAsString());
                answer.put("payStatus", order.get("state").getAsInt());
                answer.put("amount", order.get("amount").getAsInt());
                answer.put("downgrade", 0);
                answer.put("blockType", 0);
            }
        } else {
            answer.put("errno", 404);
            answer.put("errmsg", "unknown pay api " + path);
        }
        return new Gson().toJson(answer);
    }
}
