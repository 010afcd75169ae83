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
            if (paid) {
                Payment.settle(outTradeId);
            }
        }
    }

    public static synchronized int state(String outTradeId) {
        JsonObject order = orders().get(outTradeId);
        return order == null ? 0 : order.get("state").getAsInt();
    }

    /** A new order waiting for its payment (card recharge); its trade id. */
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
            return Didipay.handle(request);
        }
        if (request.path.startsWith(Payment.PREFIX)) {
            return new Gson().toJson(Payment.handle(request));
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
            // The cashier's order query (OrderInfoUtil): by the order id (oid)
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
     * The in-house pay server (data/pay/didipay.json): the user center checks the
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

    /**
     * The older pay page's server (PaymentModel): an order's pay info for the
     * signed-in user (the order named by "out_trade_id" in the request's order JSON, the user's
     * balance and coupons from data/pay/wallet.json, the pay channels), recalculation of what is
     * left to pay after a coupon, the balance and a channel are chosen, pay creation and the result.
     * A pay left to a channel's app stays waiting until a test reports its result (payResult); one
     * that the coupon and balance cover is paid at once.
     */
    public static final class Payment {

        public static final String PREFIX = "/pay/payment/";

        /** The channel each user paid with last (shown chosen next time). */
        private static final Map<String, Integer> LAST_CHANNEL = new HashMap<>();

        /** Per trade: the account, balance (fen) and coupon a created pay takes once it is paid. */
        private static final Map<String, Object[]> TAKEN = new HashMap<>();

        private Payment() {
        }

        public static synchronized void reset() {
            LAST_CHANNEL.clear();
            TAKEN.clear();
            SignApi.resetWallet();
        }

        /** A paid trade takes the balance and coupon its pay used from the account. */
        static synchronized void settle(String tradeId) {
            Object[] taken = TAKEN.remove(tradeId);
            if (taken == null) {
                return;
            }
            JsonObject account = (JsonObject) taken[0];
            long balance = Math.round(Double.parseDouble(account.get("balance").getAsString()) * 100);
            account.addProperty("balance", yuan(balance - (Long) taken[1]));
            JsonArray vouchers = account.getAsJsonArray("vouchers");
            for (int i = 0; i < vouchers.size(); i++) {
                JsonObject voucher = vouchers.get(i).getAsJsonObject();
                if (voucher.has("couponId") && voucher.get("couponId").getAsString().equals(taken[2])) {
                    vouchers.remove(i);
                    break;
                }
            }
        }

        static synchronized Map<String, Object> handle(LocalServer.Request request) throws IOException {
            Map<String, Object> answer = new LinkedHashMap<>();
            String cell = LoginApi.cellOf(request.param("token", ""));
            JsonObject accounts = SignApi.wallet().getAsJsonObject("accounts");
            if (cell == null || !accounts.has(cell)) {
                answer.put("errno", 101);
                answer.put("errmsg", "not logged in");
                return answer;
            }
            JsonObject account = accounts.getAsJsonObject(cell);
            JsonObject order = orders().get(json(request.param("order", "{}")).has("out_trade_id")
                    ? json(request.param("order", "{}")).get("out_trade_id").getAsString() : "");
            if (order == null) {
                answer.put("errno", 1001);
                answer.put("errmsg", "no such order");
                return answer;
            }
            long price = order.get("amount").getAsLong();
            long balance = Math.round(Double.parseDouble(account.get("balance").getAsString()) * 100);
            String name = request.path.substring(PREFIX.length());
            answer.put("errno", 0);
            answer.put("errmsg", "ok");
            switch (name) {
                case "info": {
                    Map<String, Object> info = new LinkedHashMap<>();
                    Map<String, Object> orderVO = new LinkedHashMap<>();
                    orderVO.put("price", price);
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("subtitle", order.get("order_id").getAsString());
                    body.put("d_expand", 1);
                    List<Map<String, Object>> detail = new ArrayList<>();
                    Map<String, Object> fee = new LinkedHashMap<>();
                    fee.put("d_name", "充电费");
                    fee.put("d_price", yuan(price));
                    detail.add(fee);
                    body.put("detail", detail);
                    orderVO.put("body", new Gson().toJson(body));
                    orderVO.put("payeeName", order.get("order_id").getAsString());
                    info.put("orderVO", orderVO);
                    Map<String, Object> accountVO = new LinkedHashMap<>();
                    accountVO.put("totalAmount", balance);
                    accountVO.put("balanceAmount", 0);
                    accountVO.put("isBalanceChecked", 0);
                    accountVO.put("balanceText", "余额 ¥" + yuan(balance));
                    info.put("accountVO", accountVO);
                    int coupons = coupons(account, price).size();
                    Map<String, Object> couponVO = new LinkedHashMap<>();
                    couponVO.put("dcqText", coupons + " 张优惠券可用");
                    couponVO.put("dcqAmount", 0);
                    couponVO.put("dcqStatus", coupons == 0 ? -1 : 0);
                    info.put("couponVO", couponVO);
                    List<Map<String, Object>> channels = new ArrayList<>();
                    for (JsonElement element : SignApi.wallet().getAsJsonArray("payChannels")) {
                        JsonObject channel = element.getAsJsonObject();
                        if (channel.has("recharge")) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("channelID", channel.get("channelId").getAsInt());
                            item.put("channelName", channel.get("title").getAsString());
                            item.put("isLatestPayed", Integer.valueOf(channel.get("channelId").getAsInt())
                                    .equals(LAST_CHANNEL.get(cell)) ? "1" : "0");
                            channels.add(item);
                        }
                    }
                    Map<String, Object> channelVO = new LinkedHashMap<>();
                    channelVO.put("extChannelInfoList", channels);
                    info.put("channelVO", channelVO);
                    JsonObject calc = new JsonObject();
                    calc.addProperty("payChannelId", LAST_CHANNEL.getOrDefault(cell, 0));
                    info.put("payVO", payVO(account, price, balance, calc));
                    answer.put("data", info);
                    break;
                }
                case "calculate": {
                    JsonObject calc = json(request.param("calc", "{}"));
                    Map<String, Object> payVO = payVO(account, price, balance, calc);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> extra = (Map<String, Object>) ((Map<String, Object>) payVO.get("pay")).get("extraValueMap");
                    calc.addProperty("balanceAmount", (Long) extra.get("balanceAmount"));
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("payVO", payVO);
                    data.put("calcVO", calc);
                    answer.put("data", data);
                    break;
                }
                case "coupons": {
                    JsonObject paging = json(request.param("paging", "{}"));
                    int page = paging.has("page") ? paging.get("page").getAsInt() : 1;
                    int size = paging.has("size") ? paging.get("size").getAsInt() : 10;
                    List<Map<String, Object>> all = coupons(account, price);
                    int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
                    answer.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
                    break;
                }
                case "create": {
                    JsonObject pay = json(request.param("pay", "{}"));
                    JsonObject extra = pay.has("extraValueMap") && pay.get("extraValueMap").isJsonObject()
                            ? pay.getAsJsonObject("extraValueMap") : new JsonObject();
                    // what is left to pay is the server's own sum, not the "cost" the request carries
                    extra.addProperty("isBalanceChecked", extra.has("balanceAmount") && extra.get("balanceAmount").getAsLong() > 0 ? 1 : 0);
                    Map<String, Object> payVO = payVO(account, price, balance, extra);
                    long cost = (Long) payVO.get("cost");
                    int channel = extra.has("payChannelId") ? extra.get("payChannelId").getAsInt() : 0;
                    String tradeId = order.get("out_trade_id").getAsString();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> used = (Map<String, Object>) ((Map<String, Object>) payVO.get("pay")).get("extraValueMap");
                    if (order.get("state").getAsInt() != STATE_PAID) {
                        TAKEN.put(tradeId, new Object[]{account, used.get("balanceAmount"), used.get("couponId")});
                    }
                    if (order.get("state").getAsInt() == STATE_PAID) {
                        answer.put("errno", 3002);
                        answer.put("errmsg", "订单已支付");
                    } else if (cost == 0) {
                        payResult(tradeId, true);
                        answer.put("errno", 3002);
                        answer.put("errmsg", "已使用优惠券和余额支付");
                    } else if (channel == 0) {
                        answer.put("errno", 3009);
                        answer.put("errmsg", "请选择支付方式");
                    } else {
                        LAST_CHANNEL.put(cell, channel);
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("appid", "YOUR_WECHAT_APP_ID");
                        data.put("partnerid", "local");
                        data.put("prepayid", tradeId);
                        data.put("noncestr", Long.toHexString(System.nanoTime()));
                        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        data.put("package", "Sign=WXPay");
                        // The sign is left empty in this stub, whereas a real WeChat app payment
                        // request carries a signature over these fields, and WeChat rejects the
                        // payment without it.
                        data.put("sign", "");
                        data.put("pay_string", "out_trade_no=" + tradeId + "&total_fee=" + cost);
                        answer.put("data", data);
                    }
                    break;
                }
                case "query": {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("status", order.get("state").getAsInt() == STATE_PAID ? 1 : 0);
                    result.put("price", price);
                    answer.put("data", result);
                    break;
                }
                default:
                    answer.put("errno", 404);
                    answer.put("errmsg", "unknown payment api " + name);
            }
            return answer;
        }

        /** What is left to pay after the chosen coupon (the server's own amount) and balance. */
        private static Map<String, Object> payVO(JsonObject account, long price, long balance, JsonObject calc) {
            long coupon = 0;
            String couponId = calc.has("couponId") && !calc.get("couponId").isJsonNull() ? calc.get("couponId").getAsString() : "";
            for (Map<String, Object> item : coupons(account, price)) {
                if (item.get("couponId").equals(couponId)) {
                    coupon = (Long) item.get("couponAmount");
                }
            }
            boolean useBalance = calc.has("isBalanceChecked") && calc.get("isBalanceChecked").getAsInt() == 1;
            long used = useBalance ? Math.min(balance, price - coupon) : 0;
            long cost = price - coupon - used;
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("couponId", couponId);
            extra.put("couponAmount", coupon);
            extra.put("balanceAmount", used);
            extra.put("payChannelId", calc.has("payChannelId") ? calc.get("payChannelId").getAsInt() : 0);
            extra.put("cost", cost);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("extraValueMap", extra);
            pay.put("payDetailList", new ArrayList<>());
            Map<String, Object> payVO = new LinkedHashMap<>();
            payVO.put("payText", "支付 ¥" + yuan(cost));
            payVO.put("cost", cost);
            payVO.put("pay", pay);
            return payVO;
        }

        /** The user's vouchers usable as coupons, each with what it takes off this order. */
        private static List<Map<String, Object>> coupons(JsonObject account, long price) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : account.getAsJsonArray("vouchers")) {
                JsonObject voucher = element.getAsJsonObject();
                if (!voucher.has("couponId")) {
                    continue;
                }
                int type = voucher.get("couponType").getAsInt();
                Map<String, Object> coupon = new LinkedHashMap<>();
                coupon.put("couponId", voucher.get("couponId").getAsString());
                coupon.put("batchId", voucher.get("batchId").getAsLong());
                coupon.put("couponType", type);
                coupon.put("name", voucher.get("name").getAsString());
                coupon.put("expireTime", voucher.get("expireTime").getAsString());
                coupon.put("remark", voucher.get("remark").getAsString());
                if (type == 100) {
                    int discount = voucher.get("discount").getAsInt();
                    coupon.put("discount", discount);
                    coupon.put("couponAmount", price * (100 - discount) / 100);
                } else {
                    long amount = voucher.get("amount").getAsLong();
                    coupon.put("amount", amount);
                    coupon.put("couponAmount", Math.min(amount, price));
                }
                list.add(coupon);
            }
            return list;
        }

        private static JsonObject json(String text) {
            try {
                return new Gson().fromJson(text, JsonObject.class);
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        private static String yuan(long fen) {
            return String.format(java.util.Locale.US, "%d.%02d", fen / 100, fen % 100);
        }
    }
}
