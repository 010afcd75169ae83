package com.didichuxing.dfbasesdk.logupload2;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload.LogRecord;
import com.didichuxing.dfbasesdk.logupload.UploadObj;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each log line for an upload URL and uploads them in batches, one batch at a time, on its
 * own thread: an uploaded batch is deleted, a failed one is kept for the next round.
 */
public class LogReporter2 {

    static final int MSG_INSERT = 1;
    static final int MSG_UPLOADED = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_BACKGROUND = 4;
    static final int MSG_NO_NETWORK = 5;

    private static final String BODY_KEY = "jsonArray";
    /**
     * Keyed by host plus path (see getHostAndPath), so every query string of a URL shares one key.
     */
    private static final Map<String, String> RSA_PUBLIC = new HashMap<>();

    private static Handler sDbHandler;
    private static LogDbHelper2Proxy sDb;
    private static LogUploader2 sUploader;

    private String url;
    private final Map<String, Object> commonParam;

    public LogReporter2(String url) {
        this(url, null);
    }

    /** Each line also carries the common params (a line's own value of a key wins). */
    public LogReporter2(String url, Map<String, Object> commonParam) {
        this.url = url;
        this.commonParam = commonParam;
        // The thread, database and uploader are shared by all reporters and created only once.
        ensureStarted();
    }

    /** Lines logged from now on go to this URL. */
    public void setFullUrl(String url) {
        // Lines already queued keep the URL they were logged with.
        this.url = url;
    }

    /** The RSA key of an upload URL whose lines are sent sealed. */
    public static synchronized void setRsaPublic(String url, String publicKey) {
        RSA_PUBLIC.put(getHostAndPath(url), publicKey);
    }

    /** The URL without its query: the key of its settings. */
    public static String getHostAndPath(String url) {
        Uri uri = Uri.parse(url);
        // Scheme, port and query are dropped. A URL without a host yields the text null followed
        // by the path.
        return uri.getHost() + uri.getPath();
    }

    /** Keeps one line (the JSON of the params) for upload. */
    public void log(Object params) {
        String line = GsonUtils.toJson(params);
        // Common params fill in only keys the line lacks. The line has to serialize to a JSON
        // object, or getAsJsonObject throws.
        if (commonParam != null && !commonParam.isEmpty()) {
            JsonObject json = JsonParser.parseString(line).getAsJsonObject();
            for (Map.Entry<String, JsonElement> common : JsonParser.parseString(GsonUtils.toJson(commonParam)).getAsJsonObject().entrySet()) {
                if (!json.has(common.getKey())) {
                    json.add(common.getKey(), common.getValue());
                }
            }
            line = json.toString();
        }
        // Stored on the log thread. Handling the insert also starts an upload attempt.
        Message.obtain(sDbHandler, MSG_INSERT, new LogDbHelper2.DbRecord(url, line, null)).sendToTarget();
    }

    private static synchronized void ensureStarted() {
        if (sDbHandler != null) {
            return;
        }
        // Needs AppContextHolder.init to have run first, since the context is read here only once.
        AppMonitor.getInst().init(AppContextHolder.getAppContext());
        HandlerThread thread = new HandlerThread("df-log-upload2");
        thread.start();
        sDb = new LogDbHelper2Proxy(new LogDbHelper2(AppContextHolder.getAppContext()));
        // Every message is handled on this single thread, so database calls in onDbMessage never
        // overlap.
        sDbHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onDbMessage(msg);
            }
        };
        sUploader = new LogUploader2(sDbHandler);
    }

    /** Runs on the log thread. */
    @SuppressWarnings("unchecked")
    private static void onDbMessage(Message msg) {
        // Only an insert or a successful upload moves on to the next batch. Failed lines wait for
        // the next insert or success, so a failure is never retried in a loop.
        switch (msg.what) {
            case MSG_INSERT:
                sDb.insert((LogDbHelper2.DbRecord) msg.obj);
                break;
            case MSG_UPLOADED:
                sDb.deleteIds(toStrings((List<Object>) msg.obj));
                break;
            case MSG_FAILED:
            case MSG_BACKGROUND:
            case MSG_NO_NETWORK:
                // kept for a later round; the uploader is idle again
                sDb.resetUploadStatusAndIncreaseFailCount(toStrings((List<Object>) msg.obj));
                return;
            default:
                return;
        }
        uploadNextBatch();
    }

    private static void uploadNextBatch() {
        // Only one batch in flight at a time.
        if (sUploader.isUploading()) {
            return;
        }
        // Taking the oldest line's URL keeps each batch to one URL. With no waiting lines the
        // fetch is empty and nothing is sent.
        String firstUrl = sDb.getFirstRecordUrl();
        List<LogRecord> records = sDb.fetchRecordsByUrl(firstUrl);
        if (records == null || records.isEmpty()) {
            return;
        }
        UploadObj uploadObj = new UploadObj();
        JsonArray lines = new JsonArray();
        for (LogRecord record : records) {
            uploadObj.ids.add(record.id);
            lines.add(record.content);
        }
        JsonObject body = new JsonObject();
        // The batch is a JSON array of the line strings, itself sent as a string under jsonArray.
        body.addProperty(BODY_KEY, lines.toString());
        // "1" only when setRsaPublic was called for this URL's host and path.
        body.addProperty("sc", RSA_PUBLIC.containsKey(getHostAndPath(firstUrl)) ? "1" : "0");
        uploadObj.jsonBody = body.toString();
        // Marked before sending so no fetch during the upload can pick the same lines again.
        sDb.changeToUploadingStatus(uploadObj.ids);
        sUploader.upload(firstUrl, uploadObj, BODY_KEY, true);
    }

    /**
     * Null gives an empty list. Ids become strings for the SQL arguments.
     */
    private static List<String> toStrings(List<Object> ids) {
        List<String> out = new ArrayList<>();
        if (ids != null) {
            for (Object id : ids) {
                out.add(String.valueOf(id));
            }
        }
        return out;
    }
}
