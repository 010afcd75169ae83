/*
 * Sends the voice assistant's three requests (action lookup, tips bubble and ready-to-listen
 * content) through one RPC service proxy built in the constructor. Each method builds a
 * string-keyed body from its parameter and wraps the caller's listener in an RPC callback. It then
 * sends the body together with common parameters derived from the stored context. getAction also
 * reads dialogue state from VoiceManager and consumes any pending multi-turn data. A null
 * parameter returns without a request or a callback.
 */
package com.didi.map.sdk.assistant.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.rpc.RpcService;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NaviAssistApiImp extends BaseModel implements INaviAssistApi {
    private static final String TAG = "NaviAssistApi";

    /**
     * Shared instance; the Context passed on first creation is the one kept for all later
     * requests.
     */
    private static NaviAssistApiImp instance;
    private RpcVoiceAssistService service;
    private Context context;

    private NaviAssistApiImp(Context context) {
        super(context);

        this.context = context;
        // factory is inherited from BaseModel, and every request in this class goes through this
        // one service.
        service = factory.newRpcService(RpcVoiceAssistService.class, "https://poi.map.example");
    }

    /**
     * Double-checked creation: once the instance exists, later context arguments are ignored.
     */
    public static NaviAssistApiImp getsInstance(Context context) {
        if (instance == null) {
            synchronized (NaviAssistApiImp.class) {
                if (instance == null) {
                    instance = new NaviAssistApiImp(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void getAction(ActionParam param, final IHttpListener<ActionResult> listener) {
        // A null param returns silently, so the listener is never called.
        if (param == null) {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("raw_text", param.rawText);
        body.put("nlp_res", param.nlpRes);
        body.put("cur_page", param.curPage);
        body.put("page_property", param.pageProperty);
        body.put("driver_id", param.driverId);
        body.put("driver_token", param.driverToken);
        body.put("driver_loc_lat", param.driverLocLat);
        body.put("driver_loc_lng", param.driverLocLng);
        body.put("order_id", param.orderId);
        int sessionRound = VoiceManager.getInstance().getSessionRound();
        // A round of 0 or below is left out of the body.
        if (sessionRound > 0) {
            body.put("session_round", sessionRound);
        }
        int cityId = UserInfos.getInstance().getProvider().getCityId();
        // A city id below 0 is omitted; any other id is sent as text, e.g. 12 becomes "12".
        if (cityId > -1) {
            body.put("urbo", String.valueOf(cityId));
        }
        // Multi-turn data is attached and then cleared at once, so only the first action request
        // after a turn carries the session fields. A second call sends none.
        if (VoiceManager.getInstance().isInMultiTurnDialogue()) {
            body.put("session_info", VoiceManager.getInstance().getMultiTurnData().session_info);
            body.put("session_id", VoiceManager.getInstance().getMultiTurnData().sessionId);
            VoiceManager.getInstance().clearMultiTurnData();
        }
        String clientName = VoiceManager.getInstance().getClientName();
        if (!TextUtils.isEmpty(clientName)) {
            body.put("client_name", clientName);
        }

        // the token stays out of the log
        Map<String, Object> logBody = new HashMap<>(body);
        logBody.remove("driver_token");
        // A copy is logged, so removing the token does not change the body that is actually sent.
        NaviAssistantLogger.getInstance().log2sd(TAG, logBody.toString());

        // Adapts the RPC callback to IHttpListener. With a null listener the request still goes
        // out, but its result is dropped.
        final RpcService.Callback callback = new RpcService.Callback<ActionResult>() {
            @Override
            public void onSuccess(ActionResult actionResult) {
                if (null != listener) {
                    listener.onSuccess(actionResult);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
            }
        };

        // The common parameters travel next to the body and are built from the param plus the
        // stored context.
        CommonParam comParam = param.getCommonParam(context);
        service.getAction(comParam, body, callback);
    }

    /**
     * Sends the same page, driver and location fields as getAction, without the text, NLP or
     * session data, and asks the service for the tips bubble.
     */
    @Override
    public void getBubbleContent(CommonParam param, final IHttpListener<BubbleContent> listener) {
        if (null == param) {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("cur_page", param.curPage);
        body.put("page_property", param.pageProperty);
        body.put("driver_id", param.driverId);
        body.put("driver_token", param.driverToken);
        body.put("driver_loc_lat", param.driverLocLat);
        body.put("driver_loc_lng", param.driverLocLng);
        // Unlike getAction, this sends the order id only when it is non-empty.
        if (!TextUtils.isEmpty(param.orderId)) {
            body.put("order_id", param.orderId);
        }

        RpcService.Callback callback = new RpcService.Callback<BubbleContent>() {
            @Override
            public void onSuccess(BubbleContent result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
            }
        };

        CommonParam comParam = param.getCommonParam(context);
        service.getTipsBubble(comParam, body, callback);
    }

    /**
     * Builds the same body as getBubbleContent and sends it to the ready-to-listen endpoint; only
     * the result type and the service method differ.
     */
    @Override
    public void getReadyToListeningContent(CommonParam param, final IHttpListener<ListeningContent> listener) {
        if (null == param) {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("cur_page", param.curPage);
        body.put("page_property", param.pageProperty);
        body.put("driver_id", param.driverId);
        body.put("driver_token", param.driverToken);
        body.put("driver_loc_lat", param.driverLocLat);
        body.put("driver_loc_lng", param.driverLocLng);
        if (!TextUtils.isEmpty(param.orderId)) {
            body.put("order_id", param.orderId);
        }

        RpcService.Callback<ListeningContent> callback = new RpcService.Callback<ListeningContent>() {
            @Override
            public void onSuccess(ListeningContent result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
            }
        };

        CommonParam comParam = param.getCommonParam(context);
        service.getTipsReadyToListening(comParam, body, callback);
    }
}
