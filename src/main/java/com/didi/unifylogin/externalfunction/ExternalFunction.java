/*
 * Implements the IExternalFunction operations for the logged-in session: getting a one-time
 * ticket, verifying the password, validating the token, the wander call, token refresh, location
 * upload, and a QR-code login flow. Most methods build a request param from the context and the
 * current LoginStore token, send it through LoginModel.getNet, and map the RPC callback onto the
 * caller's listener. The QR-code methods share sessionId, clientImei and qrcodeAppid as instance
 * state. generateQRCode sets sessionId and qrcodeAppid, and scanQRCodeCallback sets all three. The
 * confirm, status, cancel and uid queries read these fields, so on the same instance they must
 * follow one of those two calls.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.GenerateQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.QRCodeBaseParam;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.request.ScanQRCodeCallbackParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.WanderParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GenerateQRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.QueryUidBySessionIdResponse;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalFunction implements IExternalFunction {

    /**
     * Session of the current QR-code login. generateQRCode sets it from a successful response that
     * has data, and scanQRCodeCallback sets it from the scanned URL. It is null until one of them
     * does.
     */
    private String sessionId;
    /**
     * Client device id parsed from the scanned URL's client_imei parameter; only confirmQRCode
     * sends it.
     */
    private String clientImei;
    /**
     * App id for the QR-code session. generateQRCode copies it from its own request param, and
     * scanQRCodeCallback parses it from the URL. It stays 0 until either one runs.
     */
    private int qrcodeAppid;

    /**
     * Requests a one-time ticket at level "1" with the stored token. A null listener makes the
     * call a no-op, and an empty token fails at once without a network call. The listener gets
     * response.ticket only when errno is 0; a non-zero errno becomes an Exception carrying the
     * server's error text.
     */
    @Override
    public void getOtt(Context context, final LoginListeners.OttListener<String> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail(new Exception("user is not logged"));
            return;
        }
        RutParam param = new RutParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum())
                .setLevel("1")
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).rut(param, new RpcService.Callback<RutResponse>() {
            @Override
            public void onSuccess(RutResponse response) {
                if (response == null) {
                    listener.onFail(new Exception("response is null"));
                } else {
                    if (response.errno != 0) {
                        listener.onFail(new Exception(response.error));
                    } else {
                        listener.onSuccess(response.ticket);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(e);
            }
        });
    }

    /**
     * Checks a password for the logged-in account. The stored phone and the given cipher are each
     * sent RSA-encrypted or plain, according to two separate LoginPreferredConfig switches. The
     * listener may be null. Errors arrive as (errno, message), and -1 with the localized
     * network-error string stands for a transport failure.
     */
    @Override
    public void passwordVerify(final Context context, String cipher, final LoginListeners.PasswordVerifyListener listener) {
        VerifyPasswordParam param = new VerifyPasswordParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum())
                .setTicket(LoginStore.getInstance().getToken());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, LoginStore.getInstance().getPhone()));
        } else {
            param.setCell(LoginStore.getInstance().getPhone());
        }

        if (LoginPreferredConfig.isPasswordEncrypt()) {
            // setPasswordEncrypt(1) marks the request as carrying the RSA form in the password
            // field.
            param.setPasswordEncrypt(1).setPassword(RsaEncryptUtil.getRSAData(context, cipher));
        } else {
            param.setPassword(cipher);
        }

        LoginModel.getNet(context).verifyPassword(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null response is reported like a network failure.
                if (response == null) {
                    if (listener != null) {
                        listener.onFail(-1, context.getString(R.string.login_unify_net_error));
                    }
                } else if (response.errno != 0) {
                    if (listener != null) {
                        listener.onFail(response.errno, response.error);
                    }
                } else {
                    if (listener != null) {
                        listener.onSucess();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(-1, context.getString(R.string.login_unify_net_error));
                }
            }
        });
    }


    /**
     * Asks the server whether the stored token is still valid, sending it as a plain "ticket" map
     * entry rather than a param object. An empty token fails with "user is not logged" and makes
     * no request. A transport failure passes e.toString() as the message.
     */
    @Override
    public void validate(Context context, final LoginListeners.ValidateTicketListener listener) {
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail("user is not logged");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ticket", LoginStore.getInstance().getToken());
        LoginModel.getNet(context).validate(map, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (listener == null) {
                    return;
                }

                if (response == null) {
                    listener.onFail("response is null");
                } else {
                    if (response.errno != 0) {
                        listener.onFail(response.error);
                    } else {
                        listener.onSucc();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(e.toString());
            }
        });
    }

    /**
     * Sends the stored token in a wander request. Outcomes follow the getOtt pattern: an empty
     * token, a null response or a non-zero errno each become an Exception, and success carries no
     * value.
     */
    @Override
    public void wander(Context context, final LoginListeners.WanderListener listener) {
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail(new Exception("user is not logged"));
            return;
        }
        LoginModel.getNet(context).wander(new WanderParam(context).setTicket(LoginStore.getInstance().getToken()), new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    listener.onFail(new Exception("response is null"));
                } else {
                    if (response.errno != 0) {
                        listener.onFail(new Exception(response.error));
                    } else {
                        listener.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(e);
            }
        });
    }

    /**
     * Both refreshToken overloads do nothing unless the facade's store reports a logged-in user.
     * Each call creates a new RefreshTicketManager, and this overload lets it refresh without a
     * delay argument.
     */
    @Override
    public void refreshToken(Context context) {
        if(OneLoginFacade.getStore().isLoginNow()){
            new RefreshTicketManager().refreshTicket(context);
        }
    }

    @Override
    public void refreshToken(Context context, long delay) {
        if(OneLoginFacade.getStore().isLoginNow()){
            // Same login check as above; the delay is passed through unchanged.
            new RefreshTicketManager().refreshTicket(context, delay);
        }
    }

    /**
     * Uploads caller-supplied location fields together with the base request fields and the stored
     * ticket. A null context returns silently, and a null map is replaced by an empty one.
     */
    @Override
    public void uploadLocation(Context context, Map<String, Object> param, final LoginListeners.PassportServerCallback callback) {
        if (context == null) {
            return;
        }
        if (param == null) {
            param = new HashMap<>();
        }
        // putAll writes into the caller's own map, so base fields and then "ticket" overwrite any
        // caller entries with the same names.
        param.putAll(new BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()).getBaseObjectMap());
        param.put("ticket", LoginStore.getInstance().getToken());

        LoginModel.getNet(context).uploadLocation(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null response is reported through onSucc with code -1, not onFail, so a
                // non-zero code marks failure in this callback.
                if (response == null) {
                    if (callback != null) callback.onSucc(-1, null);
                    return;
                }
                if (callback != null) callback.onSucc(response.errno, null);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }


    /**
     * The business status list carries the token, so it is requested only while a user is logged
     * in. The navigation list is fetched on every call.
     */
    @Override
    public void requestBizStatus(Context context) {
        LoginLog.write("requestBizStatus");
        if(OneLoginFacade.getStore().isLoginNow()){
            LoginLog.write("requestBizStatus all status");
            BizLoginStatusManager.requestBizStatus(context);
        }
        BizLoginStatusManager.requestAllNavList(context);
    }

    /**
     * Starts a QR-code login on this device. It records the request's app id, and on a successful
     * reply the server's session id, for the later QR-code calls. The callback gets errno together
     * with either qr_code_redirect or the error text, or -1 with null for a null response.
     */
    @Override
    public void generateQRCode(Context context, String qrCodeRedirect, final LoginListeners.PassportServerCallback callback) {

        GenerateQRCodeParam param = new GenerateQRCodeParam(context);
        param.setQrCodeRedirect(qrCodeRedirect);
        param.setImei(LoginDeviceUtil.getIMEI());
        // Saved before the request is sent, so confirmQRCode and cancelLoginQRCode send the same
        // app id as this request.
        qrcodeAppid = param.getAppId();

        LoginModel.getNet(context).generateQRCode(param, new RpcService.Callback<GenerateQRCodeResponse>() {
            @Override
            public void onSuccess(GenerateQRCodeResponse response) {
                if (response == null) {
                    LoginLog.write("generateQRCode", "response is null");
                    callback.onSucc(-1, null);
                    return;
                }
                if (response.errno == 0) {
                    GenerateQRCodeResponse.Data data = response.getData();
                    // When errno is 0 but the data is null, the callback is not called and
                    // sessionId keeps its previous value.
                    if (data != null) {
                        sessionId = data.getSessionId();
                        try {
                            callback.onSucc(response.errno, new JSONObject().put("qr_code_redirect", data.getQrCodeRedirect()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        callback.onSucc(response.errno, new JSONObject().put("error", response.error));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Handles a URL read from a QR code on the scanning device. It takes session_id, client_imei
     * and qrcode_appid from the query, then reports the scan to the server with the stored ticket
     * and the parsed session and app id.
     */
    @Override
    public void scanQRCodeCallback(Context context, String url, final LoginListeners.PassportServerCallback callback) {

        // A parse error is only printed. Fields assigned before the error keep their new values
        // and the later ones keep their old values. For example, a URL without a numeric
        // qrcode_appid updates sessionId and clientImei, but qrcodeAppid stays as it was.
        try {
            Uri uri = Uri.parse(url);
            sessionId = uri.getQueryParameter("session_id");
            clientImei = uri.getQueryParameter("client_imei");
            qrcodeAppid = Integer.parseInt(uri.getQueryParameter("qrcode_appid"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ScanQRCodeCallbackParam param = new ScanQRCodeCallbackParam(context);
        param.setTicket(LoginStore.getInstance().getToken());
        param.setSessionId(sessionId);
        param.setAppId(qrcodeAppid);

        LoginModel.getNet(context).scanQRCodeCallback(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // As in the other QR-code calls, a null response becomes code -1 with null;
                // otherwise errno comes with the error text.
                if (response == null) {
                    callback.onSucc(-1, null);
                    return;
                }
                try {
                    callback.onSucc(response.errno, new JSONObject().put("error", response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Confirms the login for the session recorded by scanQRCodeCallback. It sends the stored
     * ticket, the scanned client id, the app id and this device's IMEI, then returns errno and the
     * error text.
     */
    @Override
    public void confirmQRCode(Context context, final LoginListeners.PassportServerCallback callback) {

        ConfirmQRCodeParam param = new ConfirmQRCodeParam(context);
        param.setTicket(LoginStore.getInstance().getToken());
        param.setSessionId(sessionId);
        param.setClientImei(clientImei);
        param.setAppId(qrcodeAppid);
        param.setImei(LoginDeviceUtil.getIMEI());

        LoginModel.getNet(context).confirmQRCode(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    callback.onSucc(-1, null);
                    return;
                }
                try {
                    callback.onSucc(response.errno, new JSONObject().put("error", response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Polls the state of the current session. When the status is 3, the returned ticket is saved
     * as this device's token before the callback runs.
     */
    @Override
    public void queryQRCodeStatus(Context context, final LoginListeners.PassportServerCallback callback) {
        QRCodeBaseParam param = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        LoginModel.getNet(context).queryQRCodeStatus(param, new RpcService.Callback<QRCodeStatusResponse>() {
            @Override
            public void onSuccess(QRCodeStatusResponse response) {
                if (response == null) {
                    callback.onSucc(-1, null);
                    return;
                }
                // status 3: the scan was confirmed, store the returned ticket
                if (response.errno == 0 && response.getData() != null && response.getData().getStatus() == 3) {
                    LoginStore.getInstance().setAndSaveToken(response.getTicket());
                }
                try {
                    // When getData() is null, JSONObject.put leaves out the "data" key, so only
                    // "error" is present.
                    callback.onSucc(response.errno, new JSONObject().put("data", response.getData()).put("error", response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Cancels the current QR-code session identified by sessionId and qrcodeAppid. The reply's
     * data and error text go to the callback in the same shape as queryQRCodeStatus, but no token
     * is stored.
     */
    @Override
    public void cancelLoginQRCode(Context context, final LoginListeners.PassportServerCallback callback) {
        QRCodeBaseParam param = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        param.setAppId(qrcodeAppid);

        LoginModel.getNet(context).cancelLoginQRCode(param, new RpcService.Callback<QRCodeStatusResponse>() {
            @Override
            public void onSuccess(QRCodeStatusResponse response) {
                if (response == null) {
                    callback.onSucc(-1, null);
                    return;
                }
                try {
                    callback.onSucc(response.errno, new JSONObject().put("data", response.getData()).put("error", response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * Looks up the uid bound to the current QR-code session; the callback gets "uid" and "error".
     */
    @Override
    public void queryUserInfoBySessionId(Context context, final LoginListeners.PassportServerCallback callback) {
        QRCodeBaseParam param = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        LoginModel.getNet(context).queryUserInfoBySessionId(param, new RpcService.Callback<QueryUidBySessionIdResponse>() {
            @Override
            public void onSuccess(QueryUidBySessionIdResponse response) {
                if (response == null) {
                    callback.onSucc(-1, null);
                    return;
                }
                try {
                    callback.onSucc(response.errno, new JSONObject().put("uid", response.getUid()).put("error", response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }
}
