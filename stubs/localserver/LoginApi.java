/*
 * Stand-in for the sign-in service (passport): the login SDK's calls under /passport/login/v5/.
 * It sends (keeps in its outbox) a 6-digit code per phone, signs in only with the last code sent
 * to that phone, hands out tickets and ends them on sign-off. Known users come from
 * data/login_users.json; a phone signing in for the first time becomes a new user of the business
 * its request names.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class LoginApi implements LocalServer.Handler {

    public static final String PREFIX = "/passport/login/v5/";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    private static final class User {
        final long uid;
        final int role;
        final JsonArray biz;
        /** 1 code, 2 password, 4 face */
        int loginType = 1;
        /** The account's e-mail: when set, a sign-in or password reset by code must also give it. */
        String email;
        /** The account's real name and ID number: when set, moving it to a new phone must give them. */
        String name;
        String idNo;
        /** The account signs in, or resets its password, by code only with its name and ID number too. */
        boolean verifyIdentity;

        User(long uid, int role, JsonArray biz) {
            this.uid = uid;
            this.role = role;
            this.biz = biz;
        }
    }

    private static final class SentCode {
        final String code;
        final long sentAt;

        SentCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, SentCode> outbox = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private JsonObject data;

    private static LoginApi instance;

    public LoginApi() {
        instance = this;
    }

    /** The code the service last sent to the phone (what the user reads in the SMS), or null. */
    public static synchronized String lastCodeSentTo(String cell) {
        SentCode sent = instance == null ? null : instance.outbox.get(cell);
        return sent == null ? null : sent.code;
    }

    /** The phone of the user a live ticket was handed to, or null (other backends know users by it). */
    public static synchronized String cellOf(String ticket) {
        return instance == null || ticket == null ? null : instance.sessions.get(ticket);
    }

    /** The phone of the user with this uid as the app shows a user (masked: 138****8000), or null. */
    public static synchronized String maskedCellOf(String uid) throws IOException {
        if (instance == null) {
            return null;
        }
        instance.loadData();
        for (Map.Entry<String, User> user : instance.users.entrySet()) {
            if (String.valueOf(user.getValue().uid).equals(uid) && user.getKey().length() == 11) {
                return user.getKey().substring(0, 3) + "****" + user.getKey().substring(7);
            }
        }
        return null;
    }

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        loadData();
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        String method = request.path.substring(PREFIX.length());
        switch (method) {
            case "gatekeeper":
                return gatekeeper(body).toString();
            case "codeMT":
                return codeMT(body).toString();
            case "signInByCode":
                return signInByCode(body).toString();
            case "verifyCode":
                return verifyCode(body).toString();
            case "signOff":
                return signOff(body).toString();
            case "signInByThirdParty":
                return signInByThirdParty(body).toString();
            case "loginStat":
                return body.has("stat_type") ? ok().toString() : error(400, "no stat_type").toString();
            case "getLoginType":
                return loginType().toString();
            case "getAllBizStatus":
                return bizStatus(body).toString();
            case "getNavIdList":
                return navList().toString();
            case "forgetPassword":
                return forgetPassword(body).toString();
            case "signInByIdentity":
                // signs in a user whom the four-element certification passed; no such service here
                return error(41010, "身份校验未通过").toString();
            case "signInByFace":
                return signInByFace(body).toString();
            case "setCell":
                return setCell(body).toString();
            case "rut":
                return rut(body).toString();
            case "validate":
            case "wander":
            case "uploadLocation":
                return sessions.containsKey(str(body, "ticket")) ? ok().toString() : error(101, "登录已失效").toString();
            case "refreshTicket":
                return refreshTicket(body).toString();
            case "verifyPassword":
                return verifyPassword(body).toString();
            case "generateQRCode":
                return generateQRCode(body).toString();
            case "scanQRCodeCallback":
                return scanQRCode(body).toString();
            case "confirmQRCode":
                return confirmQRCode(str(body, "session_id"), str(body, "ticket"), 2).toString();
            case "confirmQRCodeLogin":
                return confirmQRCode(str(body, "code_sign"), str(body, "ticket"), 1).toString();
            case "queryQRCodeStatus":
                return qrStatus(body, false).toString();
            case "cancelLoginQRCode":
                return qrStatus(body, true).toString();
            case "queryUserInfoBySessionId":
                return qrUser(body).toString();
            default:
                return error(404, "unknown method " + method).toString();
        }
    }

    private void loadData() throws IOException {
        if (data != null) {
            return;
        }
        data = JsonParser.parseString(LocalServer.data("login_users.json")).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("cell").getAsString(),
                    new User(u.get("uid").getAsLong(), u.get("role").getAsInt(), u.getAsJsonArray("biz")));
            if (u.has("login_type")) {
                users.get(u.get("cell").getAsString()).loginType = u.get("login_type").getAsInt();
            }
            if (u.has("id_no")) {
                users.get(u.get("cell").getAsString()).name = u.get("name").getAsString();
                users.get(u.get("cell").getAsString()).idNo = u.get("id_no").getAsString();
                users.get(u.get("cell").getAsString()).verifyIdentity = u.has("verify_identity") && u.get("verify_identity").getAsBoolean();
            }
            if (u.has("email")) {
                users.get(u.get("cell").getAsString()).email = u.get("email").getAsString();
            }
            if (u.has("password")) {
                passwords.put(u.get("cell").getAsString(), u.get("password").getAsString());
            }
        }
    }

    private static String cell(JsonObject body) {
        return body.has("cell") ? body.get("cell").getAsString() : "";
    }

    private static boolean validCell(String cell) {
        return cell.matches("1\\d{10}");
    }

    private JsonObject gatekeeper(JsonObject body) {
        String cell = cell(body);
        if (!validCell(cell)) {
            return error(40001, "请输入正确的手机号");
        }
        User user = users.get(cell);
        JsonObject role = new JsonObject();
        role.addProperty("id", user == null ? 1 : user.role);
        role.addProperty("text", "乘客");
        role.addProperty("login_type", user == null ? 1 : user.loginType);
        JsonArray roles = new JsonArray();
        roles.add(role);
        JsonObject out = ok();
        out.add("roles", roles);
        out.addProperty("usertype", user == null ? 1 : 2);
        if (user != null && user.email != null) {
            out.addProperty("email", user.email.charAt(0) + "***" + user.email.substring(user.email.indexOf('@')));
        }
        return out;
    }

    private JsonObject codeMT(JsonObject body) {
        String cell = cell(body);
        if (!validCell(cell)) {
            return error(40001, "请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        outbox.put(cell, new SentCode(code, System.currentTimeMillis()));
        JsonObject out = ok();
        out.addProperty("code_len", 6);
        out.addProperty("voice_support", false);
        return out;
    }

    private JsonObject signInByCode(JsonObject body) {
        String cell = cell(body);
        String code = body.has("code") ? body.get("code").getAsString() : "";
        SentCode sent = outbox.get(cell);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return error(41003, "验证码已失效，请重新获取");
        }
        if (!sent.code.equals(code)) {
            return error(41002, "验证码错误");
        }
        JsonObject emailError = emailCheck(users.get(cell), body);
        if (emailError != null) {
            return emailError;
        }
        JsonObject identityError = identityCheck(users.get(cell), body);
        if (identityError != null) {
            return identityError;
        }
        outbox.remove(cell);
        newUserIfUnknown(cell, body);
        return session(cell);
    }

    /** The code sent to the phone, checked outside a sign-in: a one-time key stands for it. */
    private JsonObject verifyCode(JsonObject body) {
        String cell = cell(body);
        SentCode sent = outbox.get(cell);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return error(41003, "验证码已失效，请重新获取");
        }
        if (!sent.code.equals(str(body, "code"))) {
            return error(41002, "验证码错误");
        }
        outbox.remove(cell);
        JsonObject out = ok();
        out.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        return out;
    }

    /** A phone signing in for the first time becomes a user of the business the request signs in for (common.biz_id). */
    private void newUserIfUnknown(String cell, JsonObject body) {
        if (!users.containsKey(cell)) {
            long uid = 281474976710000L;
            for (User u : users.values()) {
                uid = Math.max(uid, u.uid);
            }
            JsonArray biz = new JsonArray();
            JsonObject common = body.has("common") && body.get("common").isJsonObject() ? body.getAsJsonObject("common") : null;
            if (common != null && common.has("biz_id")) {
                biz.add(common.get("biz_id").getAsInt());
            }
            users.put(cell, new User(uid + 1, 1, biz));
        }
    }

    /** Sign-in by a channel's token: the carrier's one-key token is redeemed for its line number. */
    private JsonObject signInByThirdParty(JsonObject body) {
        String channel = body.has("channel") ? body.get("channel").getAsString() : "";
        if (!"onekey".equals(channel)) {
            return error(41030, "暂不支持该登录方式");
        }
        String cell = CarrierApi.redeem(body.has("token") ? body.get("token").getAsString() : null);
        if (cell == null) {
            return error(41031, "本机号码认证失败，请使用其他手机号登录");
        }
        newUserIfUnknown(cell, body);
        return session(cell);
    }

    /** A new ticket for the phone's user. */
    private JsonObject session(String cell) {
        User user = users.get(cell);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ticket, cell);
        JsonObject out = ok();
        out.addProperty("ticket", ticket);
        out.addProperty("uid", user.uid);
        out.addProperty("cell", cell);
        out.addProperty("role", user.role);
        out.add("biz_status", user.biz);
        return out;
    }

    private JsonObject signOff(JsonObject body) {
        String ticket = body.has("ticket") ? body.get("ticket").getAsString() : "";
        if (sessions.remove(ticket) == null) {
            return error(101, "登录已失效");
        }
        return ok();
    }

    private JsonObject bizStatus(JsonObject body) {
        String ticket = body.has("ticket") ? body.get("ticket").getAsString() : "";
        String cell = sessions.get(ticket);
        if (cell == null) {
            return error(101, "登录已失效");
        }
        JsonObject out = ok();
        out.add("biz_status", users.get(cell).biz);
        return out;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** A QR-code login session: 1 waiting, 2 scanned, 3 confirmed, 4 canceled. */
    private static final class QrSession {
        int status = 1;
        String cell;
        String ticket;
    }

    private final Map<String, QrSession> qrSessions = new HashMap<>();

    /**
     * The code sent to the phone lets its user set a password: without one the code is only
     * checked (41004, go on to the password page); with one it is set and the user signed in.
     */
    private JsonObject forgetPassword(JsonObject body) {
        String cell = str(body, "cell");
        SentCode sent = outbox.get(cell);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return error(41003, "验证码已失效，请重新获取");
        }
        if (!sent.code.equals(str(body, "code"))) {
            return error(41002, "验证码错误");
        }
        if (!users.containsKey(cell)) {
            return error(41005, "该手机号尚未注册");
        }
        JsonObject emailError = emailCheck(users.get(cell), body);
        if (emailError != null) {
            return emailError;
        }
        JsonObject identityError = identityCheck(users.get(cell), body);
        if (identityError != null) {
            return identityError;
        }
        String password = str(body, "new_password");
        if (password.isEmpty()) {
            return error(41004, "");
        }
        if (!password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}")) {
            return error(41010, "密码需为8-20位字母和数字的组合");
        }
        outbox.remove(cell);
        passwords.put(cell, password);
        return session(cell);
    }

    /** 41012 asks for the account's e-mail, 41013 refuses a wrong one; null when none is needed or it matches. */
    private static JsonObject emailCheck(User user, JsonObject body) {
        if (user == null || user.email == null) {
            return null;
        }
        String email = str(body, "email");
        if (email.isEmpty()) {
            return error(41012, "");
        }
        return email.equalsIgnoreCase(user.email) ? null : error(41013, "邮箱与账号不符");
    }

    /** 41015 asks for the name and ID number of an account that needs them, 41010 refuses wrong ones; null when none is needed or they match. */
    private static JsonObject identityCheck(User user, JsonObject body) {
        if (user == null || !user.verifyIdentity) {
            return null;
        }
        if (str(body, "id_no").isEmpty()) {
            return error(41015, "");
        }
        return user.idNo.equalsIgnoreCase(str(body, "id_no")) && user.name.equals(str(body, "name"))
                ? null : error(41010, "身份信息与账号不符");
    }

    /** Face check sessions opened for a phone; none is ever passed here (the face SDK's licence is refused). */
    private final Map<String, String> faceSessions = new HashMap<>();

    private JsonObject signInByFace(JsonObject body) {
        String cell = str(body, "cell");
        if (!users.containsKey(cell)) {
            return error(41005, "该手机号尚未注册");
        }
        String sessionId = str(body, "session_id");
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            faceSessions.put(sessionId, cell);
            JsonObject out = error(41030, "");
            out.addProperty("session_id", sessionId);
            out.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            return out;
        }
        return error(41031, "人脸验证未通过");
    }

    /**
     * Moves the ticket's account to a new phone once the code sent to that phone is given. Without
     * a ticket, an account whose phone is no longer used (scene 8) or is being retrieved (scene 4)
     * moves only with the name and ID number on file.
     */
    private JsonObject setCell(JsonObject body) {
        String cell = sessions.get(str(body, "ticket"));
        boolean byIdentity = cell == null;
        if (byIdentity) {
            int scene = body.has("scene") ? body.get("scene").getAsInt() : 0;
            if (scene != 8 && scene != 4) {
                return error(101, "登录已失效");
            }
            cell = cell(body);
            if (!users.containsKey(cell)) {
                return error(40004, "该手机号未注册");
            }
        }
        String newCell = str(body, "new_cell");
        if (!validCell(newCell)) {
            return error(40001, "请输入正确的手机号");
        }
        if (newCell.equals(cell)) {
            return error(41016, "新手机号不能与原手机号相同");
        }
        String code = str(body, "new_code");
        if (code.isEmpty()) {
            return error(41019, "");
        }
        SentCode sent = outbox.get(newCell);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return error(41003, "验证码已失效，请重新获取");
        }
        if (!sent.code.equals(code)) {
            return error(41002, "验证码错误");
        }
        User user = users.get(cell);
        if (user != null && (user.idNo != null || byIdentity)) {
            if (str(body, "id_no").isEmpty()) {
                return error(41076, "");
            }
            if (user.idNo == null || !user.idNo.equalsIgnoreCase(str(body, "id_no")) || !user.name.equals(str(body, "name"))) {
                return error(41010, "身份信息与账号不符");
            }
        }
        if (body.has("check_snatchable") && body.get("check_snatchable").getAsBoolean() && users.containsKey(newCell)) {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("title", "该手机号已注册");
            prompt.addProperty("content", "手机号" + newCell.substring(0, 3) + "****" + newCell.substring(7)
                    + "已是另一个账号的登录手机号，确认后将换绑到当前账号");
            JsonObject out = error(41018, "");
            out.add("prompt", prompt);
            return out;
        }
        if (body.has("check_changeable") && body.get("check_changeable").getAsBoolean() && users.containsKey(newCell)) {
            JsonObject out = error(41017, "");
            out.addProperty("text", "该手机号已绑定其他账号，更换后将无法用它登录原账号");
            return out;
        }
        outbox.remove(newCell);
        users.put(newCell, users.remove(cell));
        String password = passwords.remove(cell);
        if (password != null) {
            passwords.put(newCell, password);
        }
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getValue().equals(cell)) {
                session.setValue(newCell);
            }
        }
        return ok();
    }

    private JsonObject rut(JsonObject body) {
        if (!sessions.containsKey(str(body, "ticket"))) {
            return error(101, "登录已失效");
        }
        JsonObject out = ok();
        out.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        return out;
    }

    private JsonObject refreshTicket(JsonObject body) {
        String cell = sessions.remove(str(body, "ticket"));
        if (cell == null) {
            return error(101, "登录已失效");
        }
        return session(cell);
    }

    private JsonObject verifyPassword(JsonObject body) {
        String cell = sessions.get(str(body, "ticket"));
        if (cell == null) {
            return error(101, "登录已失效");
        }
        String password = passwords.get(cell);
        if (password == null) {
            return error(41020, "尚未设置密码");
        }
        return password.equals(str(body, "password")) ? ok() : error(41021, "密码错误");
    }

    private JsonObject generateQRCode(JsonObject body) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        qrSessions.put(sessionId, new QrSession());
        String redirect = str(body, "qr_code_redirect");
        JsonObject data = new JsonObject();
        data.addProperty("session_id", sessionId);
        data.addProperty("qr_code_redirect", redirect + (redirect.contains("?") ? "&" : "?")
                + "session_id=" + sessionId + "&client_imei=" + str(body, "imei")
                + "&qrcode_appid=" + (body.has("qrcode_appid") ? body.get("qrcode_appid").getAsInt() : 0));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    private JsonObject scanQRCode(JsonObject body) {
        if (!sessions.containsKey(str(body, "ticket"))) {
            return error(101, "登录已失效");
        }
        QrSession qr = qrSessions.get(str(body, "session_id"));
        if (qr == null || qr.status != 1) {
            return error(42001, "二维码已失效");
        }
        qr.status = 2;
        return ok();
    }

    /**
     * The signed-in phone confirms a session: after its scan (confirmQRCode, status 2), or
     * straight from the QR code's sign (confirmQRCodeLogin, status 1 or 2).
     */
    private JsonObject confirmQRCode(String sessionId, String ticket, int maxStatus) {
        String cell = sessions.get(ticket);
        if (cell == null) {
            return error(101, "登录已失效");
        }
        QrSession qr = qrSessions.get(sessionId);
        boolean confirmable = qr != null && (maxStatus == 2 ? qr.status == 2 : qr.status <= 2);
        if (!confirmable) {
            return error(42001, "二维码已失效");
        }
        qr.status = 3;
        qr.cell = cell;
        qr.ticket = session(cell).get("ticket").getAsString();
        return ok();
    }

    private JsonObject qrStatus(JsonObject body, boolean cancel) {
        QrSession qr = qrSessions.get(str(body, "session_id"));
        if (qr == null) {
            return error(42001, "二维码已失效");
        }
        if (cancel && qr.status < 3) {
            qr.status = 4;
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", qr.status);
        JsonObject out = ok();
        out.add("data", data);
        if (qr.status == 3 && !cancel) {
            out.addProperty("ticket", qr.ticket);
        }
        return out;
    }

    private JsonObject qrUser(JsonObject body) {
        QrSession qr = qrSessions.get(str(body, "session_id"));
        if (qr == null || qr.status != 3) {
            return error(42002, "二维码尚未确认");
        }
        JsonObject out = ok();
        out.addProperty("uid", users.get(qr.cell).uid);
        return out;
    }

    private JsonObject navList() {
        JsonObject out = ok();
        out.add("app_data", data.getAsJsonArray("nav"));
        return out;
    }

    private JsonObject loginType() {
        JsonObject out = ok();
        out.add("login_type_list", data.getAsJsonArray("login_types"));
        out.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return out;
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("errno", 0);
        out.addProperty("error", "");
        return out;
    }

    private static JsonObject error(int errno, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errno", errno);
        out.addProperty("error", message);
        return out;
    }
}
