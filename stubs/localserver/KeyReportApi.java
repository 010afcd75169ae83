/*
 * Stand-in for the road-event report servers (one-key report): keeps the reports users send
 * (multipart form; parameters in the query, screenshot / photo / voice as file parts), answers the
 * report-history count and list per order or user, records verification answers, and serves the
 * report items config (data/keyreport_items.json), whose titles name the reported types.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KeyReportApi implements LocalServer.Handler {

    /** One report as stored. */
    private static final class Report {
        String eventId;
        String orderId;
        String userId;
        String type;
        String description;
        String locationX;
        String locationY;
        long time;
        int imageBytes;
        int screenshotBytes;
        int audioBytes;
        final Map<String, String> votes = new LinkedHashMap<>();
        int updates;
        final List<Comment> comments = new ArrayList<>();
    }

    /** A comment on a reported event and who liked it. */
    private static final class Comment {
        String entryId;
        String text;
        long time;
        final java.util.Set<Long> greats = new java.util.LinkedHashSet<>();
    }

    private final List<Report> mReports = new ArrayList<>();
    private final List<Map<String, String>> mVerifications = new ArrayList<>();
    private final Gson mGson = new Gson();

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/trafficevent")) {
            return report(request);
        }
        if (path.startsWith("/reporthistory")) {
            return history(request);
        }
        if (path.startsWith("/mapapi/eventapi")) {
            return verify(request);
        }
        if (path.startsWith("/eventcomment/") || path.startsWith("/eventcircle/")) {
            return comment(request);
        }
        if (path.startsWith("/mapapi/eventvote")) {
            return vote(request);
        }
        if (path.startsWith("/mapapi/eventquery")) {
            return query(request);
        }
        if (path.startsWith("/mapapi/eventupdate")) {
            Report report = find(request.param("eventid", ""));
            JsonObject answer = result(0, "ok");
            if (report != null) {
                report.updates++;
            }
            answer.addProperty("update_errno", report == null ? 3 : 0);
            return answer.toString();
        }
        if (path.startsWith("/event/report/filling")) {
            String type = request.param("reporttype", "");
            JsonObject config = JsonParser.parseString(LocalServer.data("keyreport_items.json")).getAsJsonObject();
            for (com.google.gson.JsonElement group : config.getAsJsonArray("menu_item_group")) {
                for (com.google.gson.JsonElement item : group.getAsJsonObject().getAsJsonArray("item_list")) {
                    if (type.equals(item.getAsJsonObject().get("report_type").getAsString())) {
                        JsonObject answer = result(0, "ok");
                        answer.addProperty("data", item.toString());
                        return answer.toString();
                    }
                }
            }
            return result(3, "no such report type").toString();
        }
        if (path.startsWith("/event/report/config")) {
            JsonObject answer = result(0, "ok");
            answer.addProperty("data", LocalServer.data("keyreport_items.json"));
            answer.addProperty("lastmodify", "1");
            return answer.toString();
        }
        return result(404, "no such path").toString();
    }

    private String report(LocalServer.Request request) throws IOException {
        String type = request.param("reporttype", "");
        if (type.isEmpty()) {
            return result(10001, "reporttype missing").toString();
        }
        Report report = new Report();
        report.eventId = String.valueOf(100000 + mReports.size() + 1);
        report.orderId = request.param("orderid", "");
        report.userId = request.param("userid", "");
        report.type = type;
        report.locationX = request.param("locationx", "");
        report.locationY = request.param("locationy", "");
        report.time = System.currentTimeMillis();
        Map<String, byte[]> parts = multipart(request);
        report.description = parts.containsKey("description")
                ? new String(parts.get("description"), StandardCharsets.UTF_8) : request.param("description", "");
        report.imageBytes = length(parts.get("image"));
        report.screenshotBytes = length(parts.get("screenshot"));
        report.audioBytes = length(parts.get("audio"));
        mReports.add(report);
        JsonObject answer = result(0, "ok");
        answer.addProperty("event_id", report.eventId);
        // the report's own id, which the navigation page puts on the map with the event (navi5b)
        answer.addProperty("report_id", report.eventId);
        return answer.toString();
    }

    private String history(LocalServer.Request request) throws IOException {
        String orderId = request.param("orderid", "");
        String userId = request.param("user_id", "");
        List<Report> found = new ArrayList<>();
        for (Report report : mReports) {
            if (!orderId.isEmpty() ? orderId.equals(report.orderId) : !userId.isEmpty() && userId.equals(report.userId)) {
                found.add(report);
            }
        }
        String op = request.param("op", "");
        if ("getreportnumber".equals(op)) {
            JsonObject answer = result(found.isEmpty() ? 1 : 0, found.isEmpty() ? "no reports" : "ok");
            answer.addProperty("count", found.size());
            return answer.toString();
        }
        if ("getreportinfo".equals(op)) {
            Map<String, String> titles = titles();
            JsonArray list = new JsonArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            for (Report report : found) {
                JsonObject item = new JsonObject();
                item.addProperty("event_id", report.eventId);
                item.addProperty("report_title", titles.getOrDefault(report.type, report.type));
                item.addProperty("address", report.locationY + "," + report.locationX);
                item.addProperty("report_time", format.format(new Date(report.time)));
                item.addProperty("status", report.description);
                item.addProperty("has_image", report.imageBytes > 0 ? 1 : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject answer = result(0, "ok");
            answer.addProperty("data", data.toString());
            return answer.toString();
        }
        return result(10001, "unknown op").toString();
    }

    private String verify(LocalServer.Request request) {
        String mid = request.param("mid", "");
        String answerValue = request.param("mresult", "");
        if (mid.isEmpty() || answerValue.isEmpty()) {
            return result(10001, "mid and mresult needed").toString();
        }
        mVerifications.add(new LinkedHashMap<>(request.params));
        JsonObject answer = result(0, "ok");
        answer.addProperty("toast_string", "1".equals(answerValue) || "2".equals(answerValue)
                ? "感谢你的反馈" : "");
        return answer.toString();
    }

    /** A vote of a user on someone's reported event: counted once a user (vote_errno 4 when repeated). */
    private String vote(LocalServer.Request request) {
        String eventId = request.param("eventid", "");
        String userId = request.param("userid", "");
        String op = request.param("op", "");
        JsonObject answer = result(0, "ok");
        if (eventId.isEmpty() || userId.isEmpty() || !("upvote".equals(op) || "downvote".equals(op))) {
            answer.addProperty("vote_errno", 2);
            return answer.toString();
        }
        Report report = find(eventId);
        if (report == null) {
            answer.addProperty("vote_errno", 3);
        } else if (report.votes.containsKey(userId)) {
            answer.addProperty("vote_errno", 4);
        } else {
            report.votes.put(userId, op);
            answer.addProperty("vote_errno", 0);
        }
        return answer.toString();
    }

    private String comment(LocalServer.Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/eventcomment/config")) {
            JsonObject answer = result(0, "ok");
            answer.add("data", JsonParser.parseString(LocalServer.data("keyreport_comment_config.json")));
            return answer.toString();
        }
        if (path.startsWith("/eventcomment/list")) {
            Report report = find(request.param("id", ""));
            if (report == null) {
                return result(3, "no such event").toString();
            }
            JsonArray list = new JsonArray();
            for (int i = report.comments.size() - 1; i >= 0; i--) {
                Comment comment = report.comments.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("entry_id", comment.entryId);
                item.addProperty("content_text", comment.text);
                item.addProperty("create_time", comment.time);
                item.addProperty("great_num", comment.greats.size());
                list.add(item);
            }
            JsonObject answer = result(0, "ok");
            answer.add("data", list);
            return answer.toString();
        }
        JsonObject body = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
        if (path.startsWith("/eventcircle/comment/post")) {
            String text = body.has("content_text") ? body.get("content_text").getAsString().trim() : "";
            Report report = find(body.has("event_id") ? body.get("event_id").getAsString() : "");
            if (report == null) {
                return result(3, "no such event").toString();
            }
            if (text.isEmpty()) {
                return result(2, "empty comment").toString();
            }
            Comment comment = new Comment();
            comment.entryId = report.eventId + "-" + (report.comments.size() + 1);
            comment.text = text;
            comment.time = System.currentTimeMillis();
            report.comments.add(comment);
            JsonObject answer = result(0, "ok");
            answer.addProperty("entry_id", comment.entryId);
            return answer.toString();
        }
        if (path.startsWith("/eventcircle/great/")) {
            String entryId = body.has("entry_id") ? body.get("entry_id").getAsString() : "";
            long uid = body.has("uid") ? body.get("uid").getAsLong() : 0;
            for (Report report : mReports) {
                for (Comment comment : report.comments) {
                    if (comment.entryId.equals(entryId)) {
                        if (path.endsWith("/add")) {
                            comment.greats.add(uid);
                        } else {
                            comment.greats.remove(uid);
                        }
                        JsonObject answer = result(0, "ok");
                        answer.addProperty("entry_id", entryId);
                        answer.addProperty("great_num", comment.greats.size());
                        return answer.toString();
                    }
                }
            }
            return result(3, "no such comment").toString();
        }
        return result(404, "no such path").toString();
    }

    private String query(LocalServer.Request request) throws IOException {
        Report report = find(request.param("eventid", ""));
        if (report == null) {
            return result(3, "no such event").toString();
        }
        JsonObject answer = result(0, "ok");
        answer.addProperty("event_brief", titles().getOrDefault(report.type, report.type));
        answer.addProperty("report_type", report.type);
        // the reporter as the app shows a user: the masked phone of the sign-in service's user
        String reporter = LoginApi.maskedCellOf(report.userId);
        answer.addProperty("reporter_brief", reporter != null ? reporter : "匿名用户");
        answer.addProperty("start_time", report.time);
        answer.addProperty("up_num", count(report, "upvote"));
        answer.addProperty("down_num", count(report, "downvote"));
        return answer.toString();
    }

    private static int count(Report report, String op) {
        int n = 0;
        for (String vote : report.votes.values()) {
            if (op.equals(vote)) {
                n++;
            }
        }
        return n;
    }

    private Report find(String eventId) {
        for (Report report : mReports) {
            if (report.eventId.equals(eventId)) {
                return report;
            }
        }
        return null;
    }

    /** The verification answers received, oldest first (parameters as sent). */
    public synchronized List<Map<String, String>> verifications() {
        return new ArrayList<>(mVerifications);
    }

    private Map<String, String> titles() throws IOException {
        Map<String, String> titles = new LinkedHashMap<>();
        JsonObject config = JsonParser.parseString(LocalServer.data("keyreport_items.json")).getAsJsonObject();
        for (com.google.gson.JsonElement group : config.getAsJsonArray("menu_item_group")) {
            for (com.google.gson.JsonElement item : group.getAsJsonObject().getAsJsonArray("item_list")) {
                JsonObject object = item.getAsJsonObject();
                titles.put(object.get("report_type").getAsString(), object.get("report_title").getAsString());
            }
        }
        return titles;
    }

    private static JsonObject result(int errno, String errmsg) {
        JsonObject object = new JsonObject();
        object.addProperty("errno", errno);
        object.addProperty("errmsg", errmsg);
        return object;
    }

    private static int length(byte[] bytes) {
        return bytes == null ? 0 : bytes.length;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(LocalServer.Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] body = request.raw;
        byte[] boundary = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int contentEnd = next - 2;
                byte[] content = new byte[Math.max(0, contentEnd - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
