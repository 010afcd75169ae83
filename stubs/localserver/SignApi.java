/*
 * Stand-in for the sign server (withholding / password-free pay per channel). Every channel is
 * unsigned: a sign request hands out the channel's sign page, but the state turns signed only when
 * a test's own call reports the channel's sign result (signResult), as the channel's notification
 * would. Cancelling an unsigned channel is refused (errno 10601).
 * The same wallet server answers the wallet pages: the pay-method list with each
 * channel's sign state and the default channel, and the wallet, voucher and insurance lists from
 * the signed-in user's account in data/pay/wallet.json (user by LoginApi.cellOf(token)).
 * The auth SDK's verify dialog (pay/getVerifyChannelList, getChannelBindUrl, identityVerify) lists
 * the pay channels of the data file; an account is verified only when a test's own call says so.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SignApi implements LocalServer.Handler {

    public static final String PREFIX = "/web_wallet/passenger/";

    /** The global pay server's balance page. */
    public static final String GLOBAL_PREFIX = "/web_wallet/global/";

    /** The card recharge orders of the ride pay dialogs. */
    public static final String EXTERNAL_PREFIX = "/web_wallet/external/";

    /** Channel accounts whose identity a test's own call has verified. */
    private static final Set<String> VERIFIED = new HashSet<>();

    /** The identity check's result for the channel account of the token's user. */
    public static synchronized void verifyResult(String token, int channelId, boolean verified) {
        if (verified) {
            VERIFIED.add(token + "#" + channelId);
        } else {
            VERIFIED.remove(token + "#" + channelId);
        }
    }

    private static final Set<String> SIGNED = new HashSet<>();

    /** The default pay channel of each token's user. */
    private static final Map<String, Integer> DEFAULT_CHANNEL = new HashMap<>();

    /** A channel's sign result for the user of the token. */
    public static synchronized void signResult(String token, int channelId, boolean signed) {
        if (signed) {
            SIGNED.add(token + "#" + channelId);
        } else {
            SIGNED.remove(token + "#" + channelId);
        }
    }

    public static synchronized boolean isSigned(String token, int channelId) {
        return SIGNED.contains(token + "#" + channelId);
    }

    public static synchronized void reset() {
        SIGNED.clear();
        DEFAULT_CHANNEL.clear();
        VERIFIED.clear();
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (request.path.startsWith(GLOBAL_PREFIX)) {
            return new Gson().toJson(balancePage(request.param("token", "")));
        }
        if (request.path.startsWith(EXTERNAL_PREFIX)) {
            return new Gson().toJson(recharge(request));
        }
        String name = request.path.substring(PREFIX.length());
        if ((name.endsWith("List") || name.equals("walletInfo")) && request.params.containsKey("walletParam")) {
            return new Gson().toJson(walletPage(name, request.params.get("walletParam")));
        }
        if (name.equals("walletMain")) {
            return new Gson().toJson(walletMain(request));
        }
        String token = request.param("token", "");
        int channel;
        try {
            channel = Integer.parseInt(request.param("channel_id", "0"));
        } catch (NumberFormatException e) {
            channel = 0;
        }
        if (token.isEmpty()) {
            answer.put("errno", 101);
            answer.put("errmsg", "请先登录");
            return new Gson().toJson(answer);
        }
        switch (name) {
            case "withholdSign":
                if ((channel == 150 || channel == 192) && request.param("bankcard_info", "").isEmpty()
                        && request.param("session_id", "").isEmpty()) {
                    // A card sign carries the encrypted card or a gateway session
                    answer.put("errno", 10002);
                    answer.put("errmsg", "缺少银行卡信息");
                    break;
                }
                if (isSigned(token, channel)) {
                    answer.put("errno", 10608);
                    answer.put("errmsg", "already signed");
                } else {
                    String page = LocalServer.base() + "/sign/page?channel_id=" + channel;
                    answer.put("errno", 0);
                    answer.put("errmsg", "ok");
                    answer.put("sign_url", page);
                    answer.put("new_sign_url", page);
                    if (channel == 150 || channel == 192) {
                        // the card's bank page (BankPage) returns the card holder to the back URL
                        String back = LocalServer.base() + "/sign/return?channel_id=" + channel;
                        answer.put("sign_param", "TermUrl=" + java.net.URLEncoder.encode(back, java.nio.charset.StandardCharsets.UTF_8));
                        answer.put("back_url", back);
                    }
                    answer.put("polling_times", 2);
                    answer.put("polling_frequency", 5);
                }
                break;
            case "withholdPollingQuery":
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("sign_status", isSigned(token, channel) ? 1 : 0);
                break;
            case "withholdCancel":
                if (isSigned(token, channel)) {
                    signResult(token, channel, false);
                    answer.put("errno", 0);
                    answer.put("errmsg", "ok");
                    answer.put("hint_msg", "免密支付已关闭");
                } else {
                    answer.put("errno", 10601);
                    answer.put("errmsg", "not signed");
                }
                break;
            case "withholdSignInfo":
                // The older sign pages' state of every channel
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                List<Map<String, Object>> infos = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("channels")) {
                    infos.add(channel(token, element.getAsJsonObject(), false));
                }
                answer.put("signInfoArrayList", infos);
                break;
            case "signChannels":
                // The channels the password-free sign page offers (the user's unsigned ones)
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                List<Integer> unsigned = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("channels")) {
                    int id = element.getAsJsonObject().get("channelId").getAsInt();
                    if (!isSigned(token, id)) {
                        unsigned.add(id);
                    }
                }
                answer.put("signChannels", unsigned);
                answer.put("default_channel", unsigned.isEmpty() ? 0 : unsigned.get(0));
                break;
            case "getSignConfig":
                // The add-card page's settings of the card channel (data/pay/card.json)
                JsonObject config = JsonParser.parseString(LocalServer.data("pay/card.json")).getAsJsonObject()
                        .getAsJsonObject(String.valueOf(channel));
                if (config == null) {
                    answer.put("errno", 10404);
                    answer.put("errmsg", "no card channel " + channel);
                } else {
                    answer.put("errno", 0);
                    for (String key : config.keySet()) {
                        answer.put(key, config.get(key).getAsString());
                    }
                }
                break;
            case "createMpgsSession":
                // The MPGS card gateway is a global channel outside the pay services here
                answer.put("errno", 10417);
                answer.put("errmsg", "银行卡网关暂不可用");
                break;
            case "getPublicKey":
                // The card page's encryption key, "exponent|modulus" in hex
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("public_key", cardKey());
                break;
            case "payMethodList":
            case "familyPayMethodList":
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                List<Map<String, Object>> channels = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("channels")) {
                    channels.add(channel(token, element.getAsJsonObject(), name.startsWith("family")));
                }
                if (name.startsWith("family")) {
                    answer.put("title", "开通免密支付");
                    answer.put("noticeMsg", "充电订单将从你选择的渠道自动支付");
                    answer.put("leftButton", java.util.Collections.singletonMap("value", "暂不开通"));
                    answer.put("rightButton", java.util.Collections.singletonMap("value", "开通"));
                    answer.put("channelList", channels);
                } else {
                    answer.put("signInfoArrayList", channels);
                    answer.put("autoPayInfoList", new ArrayList<>());
                }
                break;
            case "setDefaultChannel":
                if (findChannel(channel) == null) {
                    answer.put("errno", 10602);
                    answer.put("errmsg", "unknown channel");
                } else {
                    synchronized (SignApi.class) {
                        DEFAULT_CHANNEL.put(token, channel);
                    }
                    answer.put("errno", 0);
                    answer.put("errmsg", "ok");
                    answer.put("dialogMsg", findChannel(channel).get("title").getAsString() + " 已设为默认支付方式");
                }
                break;
            case "pay/channel/list":
                // The verify dialog's pay channels (cash too when the caller asks)
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                List<Integer> pay = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("payChannels")) {
                    pay.add(element.getAsJsonObject().get("channelId").getAsInt());
                }
                if (request.param("params", "").contains("153")) {
                    pay.add(153);
                }
                answer.put("channels", pay);
                answer.put("default_channel", pay.get(0));
                break;
            case "pay/getVerifyChannelList": {
                // the auth SDK's verify dialog: the user's pay channels (a verified one checked
                // first), and cash as a method of its own when the caller's business channels name it
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("title", "验证支付方式");
                List<Map<String, Object>> online = new ArrayList<>();
                int checked = 0;
                for (JsonElement element : wallet().getAsJsonArray("payChannels")) {
                    int id = element.getAsJsonObject().get("channelId").getAsInt();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("channelID", id);
                    item.put("channelName", element.getAsJsonObject().get("title").getAsString());
                    online.add(item);
                    synchronized (SignApi.class) {
                        if (checked == 0 && VERIFIED.contains(token + "#" + id)) {
                            checked = id;
                        }
                    }
                }
                List<Map<String, Object>> methods = new ArrayList<>();
                if (request.param("params", "").contains("153")) {
                    Map<String, Object> cash = new LinkedHashMap<>();
                    cash.put("channelID", 153);
                    cash.put("channelName", "现金");
                    methods.add(verifyMethod("现金支付", "充电后{以现金}向电站付款", "使用现金",
                            java.util.Collections.singletonList(cash)));
                }
                methods.add(verifyMethod("在线支付", "验证支付渠道，{充电后自动支付}", "验证", online));
                answer.put("defaultChannel", checked != 0 ? checked : online.get(0).get("channelID"));
                answer.put("payMethods", methods);
                break;
            }
            case "pay/channel/bind":
            case "pay/getChannelBindUrl":
                // The channel's page that binds the user's account
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("bind_url", LocalServer.base() + "/bind/page?channel_id=" + channel);
                break;
            case "pay/channel/identity/verify":
            case "pay/identityVerify":
            case "pay/identityVerifyV2":
                // Unverified unless a test's own call verified the account
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                synchronized (SignApi.class) {
                    answer.put("identity_exist", VERIFIED.contains(token + "#" + channel) ? 1 : 0);
                }
                break;
            case "pay/withhold/channel/list":
                // The sign dialog's channels (the user's unsigned ones)
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                List<Integer> toSign = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("channels")) {
                    int id = element.getAsJsonObject().get("channelId").getAsInt();
                    if (!isSigned(token, id)) {
                        toSign.add(id);
                    }
                }
                answer.put("channels", toSign);
                answer.put("default_channel", toSign.isEmpty() ? 0 : toSign.get(0));
                break;
            case "recharge/channel/list":
                // The channels a card is topped up with, the user's default picked
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                Integer picked;
                synchronized (SignApi.class) {
                    picked = DEFAULT_CHANNEL.get(token);
                }
                List<Map<String, Object>> recharge = new ArrayList<>();
                for (JsonElement element : wallet().getAsJsonArray("payChannels")) {
                    JsonObject payChannel = element.getAsJsonObject();
                    if (!payChannel.has("recharge") || !payChannel.get("recharge").getAsBoolean()) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    int id = payChannel.get("channelId").getAsInt();
                    item.put("channel_id", id);
                    item.put("channel_name", payChannel.get("title").getAsString());
                    item.put("select_status", picked != null && picked == id);
                    recharge.add(item);
                }
                answer.put("channels", recharge);
                break;
            default:
                answer.put("errno", 404);
                answer.put("errmsg", "unknown sign api " + name);
        }
        return new Gson().toJson(answer);
    }

    /** A pay method group of the verify dialog. */
    private static Map<String, Object> verifyMethod(String title, String desc, String button,
                                                    List<Map<String, Object>> channels) {
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("title", title);
        method.put("desc", desc);
        method.put("btnMsg", button);
        method.put("payChannelList", channels);
        return method;
    }

    /**
     * A card recharge opens a waiting order on the pay server; its result query
     * answers paying (3) until a test's own PayApi.payResult reports the channel's payment.
     */
    private static Map<String, Object> recharge(LocalServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = request.param("token", "");
        if (token.isEmpty()) {
            answer.put("errno", 101);
            answer.put("errmsg", "请先登录");
            return answer;
        }
        String name = request.path.substring(EXTERNAL_PREFIX.length());
        if (name.equals("card/recharge")) {
            int amount;
            try {
                amount = Integer.parseInt(request.param("amount", "0"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                answer.put("errno", 10603);
                answer.put("errmsg", "invalid amount");
                return answer;
            }
            String orderId = PayApi.open(amount);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", "YOUR_WECHAT_APP_ID");
            info.put("prepayid", orderId);
            info.put("noncestr", Long.toHexString(System.nanoTime()));
            info.put("package", "Sign=WXPay");
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("pay_string", "out_trade_no=" + orderId + "&total_fee=" + amount);
            answer.put("errno", 0);
            answer.put("errmsg", "ok");
            answer.put("order_id", orderId);
            answer.put("polling_count", 2);
            answer.put("polling_frequency", 1);
            answer.put("recharge_info", info);
        } else if (name.equals("card/recharge/result/query")) {
            int state = PayApi.state(request.param("order_id", ""));
            answer.put("errno", state == 0 ? 10604 : 0);
            answer.put("errmsg", state == 0 ? "unknown order" : "ok");
            answer.put("status", state == PayApi.STATE_PAID ? 1 : 3);
        } else if (name.equals("prepay/channels")) {
            // The older prepay page: the channels a prepay can be paid with
            answer.put("errno", 0);
            answer.put("errmsg", "ok");
            answer.put("title", "预付");
            answer.put("activityDoc", "提前支付，费用从预付款中扣除");
            answer.put("agreeText", "我已阅读并同意");
            answer.put("contractText", "《预付协议》");
            answer.put("contractLink", LocalServer.base() + "/web_wallet/external/prepay/terms");
            answer.put("payBtnText", "立即支付");
            List<Map<String, Object>> channels = new ArrayList<>();
            try {
                for (JsonElement element : wallet().getAsJsonArray("payChannels")) {
                    JsonObject channel = element.getAsJsonObject();
                    if (channel.has("recharge")) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("channelID", channel.get("channelId").getAsInt());
                        item.put("channelName", channel.get("title").getAsString());
                        item.put("selectStatus", channels.isEmpty());
                        channels.add(item);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            answer.put("payChannels", channels);
        } else if (name.equals("prepay/pay")) {
            // A prepay opens a waiting order, paid only by a test's own PayApi.payResult
            JsonObject params = JsonParser.parseString(request.param("params", "{}")).getAsJsonObject();
            int amount = params.has("amount") ? params.get("amount").getAsInt() : 0;
            if (amount <= 0) {
                answer.put("errno", 10603);
                answer.put("errmsg", "invalid amount");
                return answer;
            }
            String orderId = PayApi.open(amount);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", "YOUR_WECHAT_APP_ID");
            info.put("prepayid", orderId);
            info.put("pay_string", "out_trade_no=" + orderId + "&total_fee=" + amount);
            answer.put("errno", 0);
            answer.put("errmsg", "ok");
            answer.put("orderId", orderId);
            answer.put("params", info);
            answer.put("pollingFrequency", 1);
            answer.put("pollingTimes", 2);
        } else if (name.equals("prepay/result")) {
            int state = PayApi.state(request.param("order_id", ""));
            answer.put("errno", state == 0 ? 10604 : 0);
            answer.put("errmsg", state == PayApi.STATE_PAID ? "已支付" : state == 0 ? "unknown order" : "ok");
            answer.put("status", state == PayApi.STATE_PAID ? 1 : 0);
        } else {
            answer.put("errno", 404);
            answer.put("errmsg", "unknown recharge api " + name);
        }
        return answer;
    }

    private static JsonObject sWallet;

    private static java.security.KeyPair sCardKeys;

    /** The server's RSA key pair for card data (made once per run); its public half as "e|n" in hex. */
    private static synchronized String cardKey() {
        try {
            if (sCardKeys == null) {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                sCardKeys = generator.generateKeyPair();
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) sCardKeys.getPublic();
        return key.getPublicExponent().toString(16).toUpperCase() + "|" + key.getModulus().toString(16).toUpperCase();
    }

    /** Back to the data file's balances and vouchers. */
    static synchronized void resetWallet() {
        sWallet = null;
    }

    static synchronized JsonObject wallet() throws IOException {
        if (sWallet == null) {
            sWallet = JsonParser.parseString(LocalServer.data("pay/wallet.json")).getAsJsonObject();
        }
        return sWallet;
    }

    private static JsonObject findChannel(int channelId) throws IOException {
        for (JsonElement element : wallet().getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("channelId").getAsInt() == channelId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A channel of the pay-method list (family: the sign page's field names) with its state. */
    private static Map<String, Object> channel(String token, JsonObject channel, boolean family) {
        int id = channel.get("channelId").getAsInt();
        Integer defaultChannel;
        synchronized (SignApi.class) {
            defaultChannel = DEFAULT_CHANNEL.get(token);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put(family ? "channelid" : "channelId", id);
        info.put(family ? "channelName" : "title", channel.get("title").getAsString());
        info.put(family ? "status" : "signStatus", isSigned(token, id) ? 1 : 0);
        info.put("defaultFlag", defaultChannel != null && defaultChannel == id ? 1 : 0);
        if (!family) {
            info.put("itemClickable", true);
            info.put("signScene", channel.get("signScene").getAsString());
            if (channel.has("notice")) {
                info.put("noticeMsg", channel.get("notice").getAsString());
            }
        }
        return info;
    }

    /** The wallet, voucher or insurance list of the user whose token walletParam carries. */
    private static Map<String, Object> walletPage(String name, String walletParam) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = "";
        try {
            JsonObject param = JsonParser.parseString(walletParam).getAsJsonObject();
            token = param.has("token") && !param.get("token").isJsonNull() ? param.get("token").getAsString() : "";
        } catch (RuntimeException e) {
            token = "";
        }
        String cell = LoginApi.cellOf(token);
        JsonObject accounts = wallet().getAsJsonObject("accounts");
        if (cell == null || !accounts.has(cell)) {
            answer.put("errno", 101);
            answer.put("errmsg", "请先登录");
            return answer;
        }
        JsonObject account = accounts.getAsJsonObject(cell);
        Map<String, Object> page = new LinkedHashMap<>();
        List<Map<String, Object>> modules = new ArrayList<>();
        switch (name) {
            case "walletMainList":
                page.put("title", wallet().get("title").getAsString());
                List<Map<String, Object>> balance = new ArrayList<>();
                balance.add(item("账户余额", "¥" + account.get("balance").getAsString(), null));
                modules.add(module("余额", "", null, balance));
                modules.add(module("优惠券", account.getAsJsonArray("vouchers").size() + " 张可用",
                        "OneTravel://one/coupons_List", new ArrayList<>()));
                int signed = 0;
                for (JsonElement element : wallet().getAsJsonArray("channels")) {
                    signed += isSigned(token, element.getAsJsonObject().get("channelId").getAsInt()) ? 1 : 0;
                }
                modules.add(module("支付方式", signed + " 个已开通免密", "OneTravel://one/payment_method",
                        new ArrayList<>()));
                modules.add(module("保险", account.getAsJsonArray("insurances").size() + " 份生效中",
                        "OneTravel://one/insurance_list", new ArrayList<>()));
                break;
            case "walletInfo": {
                // The old wallet homes, their rows in groups
                List<List<Map<String, Object>>> groups = new ArrayList<>();
                groups.add(java.util.Collections.singletonList(row("账户余额", "¥" + account.get("balance").getAsString(), null)));
                groups.add(java.util.Arrays.asList(
                        row("优惠券", account.getAsJsonArray("vouchers").size() + " 张可用", "OneTravel://one/coupons_List"),
                        row("支付方式", "", "OneTravel://one/payment_method")));
                groups.add(java.util.Collections.singletonList(
                        row("保险", account.getAsJsonArray("insurances").size() + " 份生效中", "OneTravel://one/insurance_list")));
                page.put("title", wallet().get("title").getAsString());
                page.put("allEntries", groups);
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("data", page);
                return answer;
            }
            case "voucherList":
            case "insuranceList":
                boolean vouchers = name.startsWith("voucher");
                page.put("title", vouchers ? "优惠券" : "保险");
                JsonArray entries = account.getAsJsonArray(vouchers ? "vouchers" : "insurances");
                if (entries.size() > 0) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (JsonElement element : entries) {
                        JsonObject entry = element.getAsJsonObject();
                        items.add(item(entry.get("name").getAsString(), entry.get("value").getAsString(),
                                entry.get("desc").getAsString()));
                    }
                    modules.add(module(vouchers ? "可用" : "我的保单", "", null, items));
                }
                break;
            default:
                answer.put("errno", 404);
                answer.put("errmsg", "unknown wallet api " + name);
                return answer;
        }
        page.put("list", modules);
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        answer.put("data", page);
        return answer;
    }

    private static Map<String, Object> module(String name, String desc, String url, List<Map<String, Object>> items) {
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("moduleName", name);
        module.put("moduleDesc", desc);
        if (url != null) {
            module.put("moduleUrl", url);
        }
        module.put("moduleItems", items);
        return module;
    }

    /**
     * The china wallet home: the user's assets (balance, vouchers), the vouchers as a
     * discount entry, insurance, the pay-method entry; the user by the page's token (sent flat or
     * in walletParam).
     */
    private static Map<String, Object> walletMain(LocalServer.Request request) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = request.param("token", "");
        if (token.isEmpty() && request.params.containsKey("walletParam")) {
            try {
                JsonObject param = JsonParser.parseString(request.params.get("walletParam")).getAsJsonObject();
                token = param.has("token") && !param.get("token").isJsonNull() ? param.get("token").getAsString() : "";
            } catch (RuntimeException e) {
                token = "";
            }
        }
        String cell = LoginApi.cellOf(token);
        JsonObject accounts = wallet().getAsJsonObject("accounts");
        if (cell == null || !accounts.has(cell)) {
            answer.put("errno", 101);
            answer.put("errmsg", "请先登录");
            return answer;
        }
        JsonObject account = accounts.getAsJsonObject(cell);
        String vouchers = String.valueOf(account.getAsJsonArray("vouchers").size());
        Map<String, Object> asset = homeItem("总资产（元）", account.get("balance").getAsString(), null, null);
        asset.put("assetItemList", java.util.Arrays.asList(
                homeItem("余额", account.get("balance").getAsString(), null, null),
                homeItem("优惠券", vouchers, null, "OneTravel://one/coupons_List")));
        asset.put("insuranceItem", homeItem(account.getAsJsonArray("insurances").size() + " 份保险", null,
                null, "OneTravel://one/insurance_list"));
        Map<String, Object> financial = new LinkedHashMap<>();
        financial.put("name", "金融服务");
        financial.put("permanentList", new ArrayList<>());
        financial.put("recommendedList", new ArrayList<>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", wallet().get("title").getAsString());
        data.put("asset", asset);
        data.put("discountItemList", java.util.Collections.singletonList(
                homeItem("优惠券", vouchers, "coupon", "OneTravel://one/coupons_List")));
        data.put("adList", new ArrayList<>());
        data.put("financial", financial);
        data.put("pay", homeItem("支付方式", null, null, "OneTravel://one/payment_method"));
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> homeItem(String name, String value, String type, String link) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        if (value != null) {
            item.put("value", value);
        }
        if (type != null) {
            item.put("itemType", type);
        }
        if (link != null) {
            item.put("linkUrl", link);
        }
        return item;
    }

    /** A row of the old wallet homes. */
    private static Map<String, Object> row(String name, String value, String url) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("value", value);
        if (url != null) {
            row.put("url", url);
        }
        return row;
    }

    private static Map<String, Object> item(String name, String value, String desc) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("value", java.util.Collections.singletonMap("text", value));
        if (desc != null) {
            item.put("desc", java.util.Collections.singletonList(java.util.Collections.singletonMap("text", desc)));
        }
        return item;
    }

    /** The user id of the sign-in data's user with this phone. */
    private static String uidOf(String cell) throws IOException {
        for (JsonElement user : JsonParser.parseString(LocalServer.data("login_users.json")).getAsJsonObject().getAsJsonArray("users")) {
            if (cell.equals(user.getAsJsonObject().get("cell").getAsString())) {
                return user.getAsJsonObject().get("uid").getAsString();
            }
        }
        return "";
    }

    /**
     * The card bank's 3-D Secure page (a card sign's sign page): the card holder confirms or
     * cancels, and either returns to the TermUrl the page was asked with, the bank's errno and
     * errmsg in its query. The card's sign state stays the card channel's (signResult).
     */
    public static final class BankPage implements LocalServer.Handler {
        @Override
        public String handle(LocalServer.Request request) {
            String back = request.param("TermUrl", "");
            return "<html><head><meta charset=\"utf-8\"><title>银行验证</title></head><body>"
                    + "<p>请确认用此银行卡绑定免密支付</p>"
                    + link(back, "0", "银行已验证，请稍后查看绑卡结果", "确认")
                    + link(back, "10609", "持卡人取消了银行验证", "取消")
                    + "</body></html>";
        }

        private static String link(String back, String errno, String errmsg, String text) {
            String url = back + (back.contains("?") ? "&" : "?") + "errno=" + errno + "&errmsg="
                    + java.net.URLEncoder.encode(errmsg, java.nio.charset.StandardCharsets.UTF_8);
            return "<p><a href=\"" + url.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
                    + "\">" + text + "</a></p>";
        }
    }

    /** The balance accounts of the signed-in user (global pay), with their top-up methods and transactions page. */
    private static Map<String, Object> balancePage(String token) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String cell = LoginApi.cellOf(token);
        JsonObject accounts = wallet().getAsJsonObject("accounts");
        if (cell == null || !accounts.has(cell)) {
            answer.put("errno", 101);
            answer.put("errmsg", "请先登录");
            return answer;
        }
        JsonObject account = accounts.getAsJsonObject(cell);
        List<Map<String, Object>> entries = new ArrayList<>();
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", "账户余额（人民币）");
        entry.put("currency", "CNY");
        entry.put("amount", account.get("balance").getAsString());
        entry.put("transDetailUrl", LocalServer.base() + "/files/h5/transactions.html?uid=" + uidOf(cell));
        entry.put("topUpMethods", new Gson().fromJson(wallet().get("topUpMethods"), List.class));
        entries.add(entry);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", "余额");
        page.put("allEntries", entries);
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        answer.put("data", page);
        return answer;
    }
}
