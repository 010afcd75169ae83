/*
 * Answers the appeal page's commands and collects, over the event bus, the photos taken for the
 * appeal. The constructor registers the handler on the bus, and the page's result command or a
 * user cancel unregisters it, so photos reach the page only between those two points. A submit
 * sends the order, the page's token, session, business and reason, and every photo collected so
 * far. The server's answer goes back to the page under the submit command and, on success, is also
 * posted as an AppealDoneEvent.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.webview.JSCommands;
import com.didichuxing.dfbasesdk.webview.JsCallbackEvent;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.appeal.internal.AppealDoneEvent;
import com.didichuxing.diface.appeal.internal.SubmitModel;
import com.didichuxing.diface.appeal.internal.SubmitResult;
import com.didichuxing.diface.appeal.internal.TakePhotoDoneEvent;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The appeal web page's commands: its order info, the photos taken for it, submitting the appeal
 * material and reporting the result.
 */
public class AppealJsCmdHandler extends AbsJsCmdHandler {

    /**
     * Error codes the page gets back: 1002 when the submit args lack a token, 1003 for any failed
     * or refused submit.
     */
    private static final int CODE_FAIL_WRONG_ARGS = 1002;
    private static final int CODE_FAIL_OTHERS = 1003;

    private final String orderId;
    private final int countryCode;
    /** Photos taken for the appeal, by the name the page asked them under. */
    private final Map<String, byte[]> photos = new LinkedHashMap<>();

    public AppealJsCmdHandler(String orderId, int countryCode) {
        this.orderId = orderId;
        this.countryCode = countryCode;
        BusUtils.register(this);
    }

    @Override
    public boolean handleJsCmd(String mtd, JSONObject args) {
        // The page asks which order it appeals; both values come from the constructor.
        if (JSCommands.GET_APPEAL_INFO.equals(mtd)) {
            onJsCallback(new JsCallbackEvent(mtd).append("orderId", orderId)
                    .append("countryCode", countryCode).build());
            return true;
        }
        if (JSCommands.SUBMIT_APPEAL.equals(mtd)) {
            submit(mtd, args);
            return true;
        }
        if (JSCommands.NOTIFY_APPEAL_RESULT.equals(mtd)) {
            // The status defaults to 0 when the page sends no args, and after unregistering the
            // handler hears no more photo events.
            BusUtils.post(new H5AppealDoneEvent(args == null ? 0 : args.optInt("status")));
            BusUtils.unregister(this);
            return true;
        }
        return false;
    }

    /** A photo for the appeal, from the photo page. */
    @Subscribe
    public void onPhotoTaken(TakePhotoDoneEvent event) {
        // A second photo under the same name replaces the first but keeps its place in the
        // insertion order.
        photos.put(event.photo, event.photoData);
        onJsCallback(new JsCallbackEvent(JSCommands.TAKE_PHOTO).append("photo", event.photo).build());
    }

    private void submit(final String mtd, JSONObject args) {
        // optString returns an empty string for a missing key, so an absent token and an empty one
        // both fail here before any request is made.
        if (args == null || args.optString("token").isEmpty()) {
            onJsCallback(new JsCallbackEvent(mtd, CODE_FAIL_WRONG_ARGS, "token missing").build());
            return;
        }
        AppealParam param = new AppealParam();
        param.token = args.optString("token");
        param.sessionId = args.optString("sessionId");
        param.bizCode = args.optInt("bizCode");
        param.reason = args.optString("reason");
        param.orderId = orderId;
        param.countryCode = countryCode;
        List<String> keys = new ArrayList<>();
        List<MultiSerializerForAccessSecurity.MemJpg> jpgs = new ArrayList<>();
        // keys and jpgs are filled in the same order, so the i-th name matches the i-th part,
        // which is named by that key plus .jpg, e.g. face becomes face.jpg.
        for (Map.Entry<String, byte[]> photo : photos.entrySet()) {
            keys.add(photo.getKey());
            jpgs.add(new MultiSerializerForAccessSecurity.MemJpg(photo.getKey() + ".jpg", photo.getValue()));
        }
        new SubmitModel(AppContextHolder.getAppContext()).submit(param, keys, jpgs, new AbsHttpCallback<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult result) {
                // A reply counts only with code 100000; any other reply goes through onFailed,
                // with code -1 and an empty message when data is missing.
                if (result.data == null || result.data.code != 100000) {
                    onFailed(result.data == null ? -1 : result.data.code, result.data == null ? "" : result.data.message);
                    return;
                }
                // A reply without a result object is taken as still underway.
                int status = result.data.result == null ? AppealDoneEvent.STATUS_UNDERWAY : result.data.result.status;
                onJsCallback(new JsCallbackEvent(mtd).append("status", status).build());
                BusUtils.post(new AppealDoneEvent(false, status));
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.d("appeal submit failed, code=" + code + ", msg=" + msg);
                onJsCallback(new JsCallbackEvent(mtd, CODE_FAIL_OTHERS, msg).build());
            }
        });
    }

    @Override
    public void onUserCancel() {
        // The handler stops listening for photos once the page is left.
        BusUtils.post(new H5AppealCancelEvent());
        BusUtils.unregister(this);
    }
}
