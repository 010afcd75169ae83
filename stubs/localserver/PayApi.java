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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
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

    /** A new order waiting for its payment (part wallet5b: card recharge); its trade id. */
    public static synchronized String open(int amount) {
        String id = "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_id", id);
        order.addProperty("amount", amount);
        order.addProperty("state", STATE_WAITING);
        orders().put(id, order);
        return id;
    }

    /** Back to the data file's orders. */
    public static synchronized void reset() {
        ORDERS.clear();
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        if (request.path.startsWith(Didipay.PREFIX) || request.path.startsWith(Didipay.USER_CENTER)) {
            return Didipay.handle(request); // part: pay5
        }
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

    /**
     * part: pay5 - the in-house pay server (data/pay/didipay.json): the user center checks the
     * 6-digit pay password of the account the request's token names (800 wrong, tries counted,
     * 801 locked) and hands out a pay-password token; the pay sheet's order pay info, coupons,
     * prepay (only with that token) and result query. Prepay never pays by itself: the order stays
     * waiting (query 511) until a test reports the pay result (payResult).
     */
    public static final class Didipay {

        public static final String PREFIX = "/didipay/";
        public static final String USER_CENTER = "/usercenter/app/";

        private static final Map<String, JsonObject> ACCOUNTS = new LinkedHashMap<>();
        private static final Map<String, Integer> TRIES = new HashMap<>();
        private static final Set<String> PAY_TOKENS = new HashSet<>();
        private static final Map<String, String> SESSIONS = new HashMap<>();

        private Didipay() {
        }

        private static Map<String, JsonObject> accounts() throws IOException {
            if (ACCOUNTS.isEmpty()) {
                JsonObject data = new Gson().fromJson(LocalServer.data("pay/didipay.json"), JsonObject.class);
                for (JsonElement element : data.getAsJsonArray("accounts")) {
                    JsonObject account = element.getAsJsonObject();
                    ACCOUNTS.put(account.get("token").getAsString(), account);
                    TRIES.put(account.get("token").getAsString(), account.get("tries").getAsInt());
                }
            }
            return ACCOUNTS;
        }

        /** Back to the data file's accounts (tries, tokens). */
        public static synchronized void reset() {
            ACCOUNTS.clear();
            TRIES.clear();
            PAY_TOKENS.clear();
            SESSIONS.clear();
        }

        static synchronized String handle(LocalServer.Request request) throws IOException {
            JsonObject body = request.body == null || request.body.isEmpty() || !request.body.trim().startsWith("{")
                    ? new JsonObject() : new Gson().fromJson(request.body, JsonObject.class);
            String token = request.headers.getOrDefault("token", "");
            JsonObject account = accounts().get(token);
            String path = request.path;
            if (path.startsWith(USER_CENTER)) {
                return userCenter(path, body, request, token, account);
            }
            return pay(path, request, account);
        }

        private static String userCenter(String path, JsonObject body, LocalServer.Request request, String token,
                                         JsonObject account) {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> data = new LinkedHashMap<>();
            if (account == null) {
                answer.put("errno", 401);
                answer.put("errmsg", "登录已失效");
                return new Gson().toJson(answer);
            }
            int tries = TRIES.get(token);
            if (path.endsWith("/pay/password/ctrl") || path.endsWith("/pay/password/verify")) {
                if (tries <= 0) {
                    answer.put("errno", 801);
                    answer.put("errmsg", "支付密码已锁定，请找回密码");
                } else if (path.endsWith("/ctrl")) {
                    answer.put("errno", 0);
                    data.put("remain_times", tries);
                } else if (account.get("pay_password").getAsString().equals(string(body, "pay_password"))) {
                    TRIES.put(token, account.get("tries").getAsInt());
                    String payToken = "pwd-" + UUID.randomUUID();
                    PAY_TOKENS.add(payToken);
                    answer.put("errno", 0);
                    data.put("token", payToken);
                } else {
                    TRIES.put(token, --tries);
                    answer.put("errno", tries <= 0 ? 801 : 800);
                    answer.put("errmsg", tries <= 0 ? "支付密码已锁定，请找回密码" : "支付密码错误，还可以输入" + tries + "次");
                }
            } else if (path.endsWith("/pay/password/get_enc_key")) {
                answer.put("errno", 0);
                data.put("enc_alg_type", 0);
            } else if (path.endsWith("/user/authenticate/apply")) {
                String session = "face-" + UUID.randomUUID();
                SESSIONS.put(session, token);
                answer.put("errno", 0);
                data.put("auth_type", 1);
                data.put("session_id", session);
            } else if (path.endsWith("/user/auth/result/notify")) {
                // The face check happens on the device; no face result reaches this server, so
                // no session is ever verified.
                answer.put("errno", SESSIONS.containsKey(string(body, "session_id")) ? 1101 : 1100);
                answer.put("errmsg", "身份认证未通过");
            } else if (path.endsWith("/agreement/sign_with_assigned_pay_channel")) {
                // Signing needs the user's consent on the channel's own page: nothing is signed here.
                answer.put("errno", 1201);
                answer.put("errmsg", "签约未完成");
            } else {
                answer.put("errno", 404);
                answer.put("errmsg", "unknown user center api " + path);
            }
            answer.putIfAbsent("errmsg", "ok");
            answer.put("data", data);
            return new Gson().toJson(answer);
        }

        private static String pay(String path, LocalServer.Request request, JsonObject account) {
            Map<String, Object> answer = new LinkedHashMap<>();
            String tradeNo = request.params.getOrDefault("out_trade_no", "");
            JsonObject order = orders().get(tradeNo);
            if (account == null || order == null) {
                answer.put("error_code", account == null ? 401 : 1001);
                answer.put("error_msg", account == null ? "登录已失效" : "no such trade");
                return new Gson().toJson(answer);
            }
            int amount = order.get("amount").getAsInt();
            String yuan = String.format(java.util.Locale.US, "%d.%02d", amount / 100, amount % 100);
            if (path.endsWith("/user/query_optimal_discount")) {
                Map<String, Object> info = new LinkedHashMap<>();
                Map<String, Object> orderInfo = new LinkedHashMap<>();
                orderInfo.put("out_trade_no", tradeNo);
                orderInfo.put("body", "充电订单 " + order.get("order_id").getAsString());
                info.put("order_info", orderInfo);
                Map<String, Object> extra = new LinkedHashMap<>();
                extra.put("pay_info", yuan);
                extra.put("pay_btn_desc", "确认支付");
                extra.put("pay_type_detail", request.params.getOrDefault("pay_type_detail", ""));
                extra.put("forget_pwd_url", LocalServer.base() + "/didipay/forget_password");
                info.put("extra_info", extra);
                List<JsonObject> cards = new ArrayList<>();
                String chosen = request.params.getOrDefault("pay_type_detail", "");
                boolean first = true;
                for (JsonElement element : account.getAsJsonArray("cards")) {
                    JsonObject card = element.getAsJsonObject().deepCopy();
                    boolean selected = chosen.isEmpty() ? first : chosen.contains("\"" + card.get("card_id").getAsString() + "\"");
                    card.addProperty("selected", selected ? "1" : "0");
                    cards.add(card);
                    first = false;
                }
                info.put("bank_card_list", cards);
                info.put("user_status", "1");
                info.put("need_pwd", "1");
                answer.put("error_code", 0);
                answer.put("data", info);
            } else if (path.endsWith("/user/query_all_discounts")) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("discounts", account.getAsJsonArray("discounts"));
                answer.put("error_code", 0);
                answer.put("data", data);
            } else if (path.endsWith("/user/unifiedpay")) {
                if (!PAY_TOKENS.remove(request.params.getOrDefault("pay_pwd_token", ""))) {
                    answer.put("error_code", 800);
                    answer.put("error_msg", "请输入支付密码");
                } else {
                    answer.put("error_code", order.get("state").getAsInt() == STATE_PAID ? 201 : 0);
                    answer.put("error_msg", "ok");
                }
            } else if (path.endsWith("/user/query")) {
                if (order.get("state").getAsInt() == STATE_PAID) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("out_trade_no", tradeNo);
                    result.put("trade_status", "SUCCESS");
                    result.put("total_amount", amount);
                    result.put("pay_info", yuan);
                    answer.put("error_code", 0);
                    answer.put("data", result);
                } else {
                    answer.put("error_code", 511);
                    answer.put("error_msg", "支付处理中");
                }
            } else {
                answer.put("error_code", 404);
                answer.put("error_msg", "unknown didipay api " + path);
            }
            answer.putIfAbsent("error_msg", "ok");
            return new Gson().toJson(answer);
        }

        private static String string(JsonObject body, String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
        }
    }
}
