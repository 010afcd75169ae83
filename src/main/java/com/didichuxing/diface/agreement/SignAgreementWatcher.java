/*
 * Waits on the Otto bus for the user's answer to the face agreement, then either continues the
 * face flow or ends it with a failure result. When the user agrees, the sign state is posted to
 * the server, an event is reported and the inner flow starts with the same context and param. A
 * denial or any other non-agreeing outcome reports an event and notifies the callback with
 * FAILED_FACE_AGREEMENT_DENY. Every handler, including the already-signed one, unregisters the
 * watcher first, so one registration handles one outcome.
 */
package com.didichuxing.diface.agreement;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.dfbasesdk.webview.WebviewSceneTypes;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class SignAgreementWatcher {

    public static final String KEY_SIGN_AGREEMENT_CONTENT = "sign_content";
    public static final String KEY_SIGN_AGREEMENT = "sign_agreement";
    public static final String KEY_SIGN_AGREEMENT_NEW = "sign_agreement_new";

    private final Context mContext;
    private final DiFaceParam mParam;
    private final SPHelper mSpHelper;

    public SignAgreementWatcher(Context ctx, DiFaceParam param) {
        mContext = ctx;
        mParam = param;
        mSpHelper = new SPHelper(ctx, "diface_prefs");
    }

    /**
     * callback for Sign Agreement
     */
    @Subscribe
    public void onSignAgreementEvent(SignFaceAgreementEvent evt) {
        // Unregistering before acting keeps a second event from starting the flow or notifying the
        // callback again.
        BusUtils.unregister(this);

        if (evt.isAgree()) {
            syncSignStateToServer(mParam.getToken(), mParam.getBizCode(),
                    DiFaceFacade.getInstance().getDocId());
            DiFaceFacade.getInstance().report("76");
            DiFaceFacade.getInstance().startInner(mContext, mParam);
        } else {
            String eventId;
            // A deny and any other non-agreeing outcome get different report IDs but the same
            // failure result.
            if (evt.isDeny()) {
                eventId = "77";
            } else {
                eventId = "78";
            }
            DiFaceFacade.getInstance().report(eventId);
            DiFaceFacade.getInstance().notifyCallback(
                    new DiFaceResult(DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY));
        }
    }

    /**
     * post sign result to server
     */
    public static void syncSignStateToServer(String token, int bizCode, int docId) {
        // Sends token, bizCode and docId to the host resolved for dd_face_auth_sign; the caller
        // does not wait for the response or see it.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("bizCode", bizCode);
        params.put("docId", docId);
        final String url = HttpUtils.getHostNew("dd_face_auth_sign");
        DifaceApi.postNew(url, params, new AbsOkHttpCallback<BaseInnerResult>() {
            @Override
            public void onSuccess(BaseInnerResult resp) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent e) {
        BusUtils.unregister(this);
        DiFaceFacade.getInstance().startInner(mContext, mParam);
    }

    public static void toSignAgreementAct(Context context) {
        toSignAgreementAct(context, false);
    }

    /**
     * Opens the agreement page in the webview under the sign-agreement scene type; withVaVehicle
     * adds the va=1 query parameter to the page address.
     */
    public static void toSignAgreementAct(Context context, boolean withVaVehicle) {
        String url = "https://risk-static.sec.example/app-appeal-h5/#/license";
        if (withVaVehicle) {
            url += "?va=1";
        }
        WebviewActUtils.toWebviewAct(context, url, WebviewSceneTypes.SCENE_TYPE_SIGN_FACE_AGREEMENT);
    }
}
