/*
 * Stand-in for the login SDK's network layer: each call POSTs its parameter as JSON to the
 * sign-in service that the system property "didi.passport.server" names (this machine's local
 * server), off the main thread, and hands the parsed answer to the callback on the main thread.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.request.GenerateQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.QRCodeBaseParam;
import com.didi.unifylogin.base.net.pojo.request.RefreshTicketParam;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.request.ScanQRCodeCallbackParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.WanderParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.GenerateQRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.QueryUidBySessionIdResponse;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginModel {

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LoginModel INSTANCE = new LoginModel();

    public static LoginModel getNet(Context context) {
        return INSTANCE;
    }

    public void gatekeeper(GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback) {
        post("gatekeeper", param, GateKeeperResponse.class, callback);
    }

    public void codeMT(CodeMtParam param, RpcService.Callback<CodeMtResponse> callback) {
        post("codeMT", param, CodeMtResponse.class, callback);
    }

    public void signInByCode(SignInByCodeParam param, RpcService.Callback<SignInByCodeResponse> callback) {
        post("signInByCode", param, SignInByCodeResponse.class, callback);
    }

    public void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback) {
        post("signOff", param, BaseResponse.class, callback);
    }

    public void getLoginType(LoginTypeParam param, RpcService.Callback<LoginTypeResponse> callback) {
        post("getLoginType", param, LoginTypeResponse.class, callback);
    }

    /** Signs in with a sign-in channel's token (carrier one-key, third-party app): channel, token, scene. */
    public void signInByThirdParty(Map<String, Object> param, RpcService.Callback<SignInByCodeResponse> callback) {
        post("signInByThirdParty", param, SignInByCodeResponse.class, callback);
    }

    public void loginStat(LoginStatParam param, RpcService.Callback<BaseResponse> callback) {
        post("loginStat", param, BaseResponse.class, callback);
    }

    public void getAllBizStatus(GetAllBizStatusParam param, RpcService.Callback<AllBizStatusResponse> callback) {
        post("getAllBizStatus", param, AllBizStatusResponse.class, callback);
    }

    public void getNavIdList(NavIdListParam param, RpcService.Callback<NavIdListResponse> callback) {
        post("getNavIdList", param, NavIdListResponse.class, callback);
    }

    public void setCell(com.didi.unifylogin.base.net.pojo.request.SetCellParam param,
                        RpcService.Callback<com.didi.unifylogin.base.net.pojo.response.SetCellResponse> callback) {
        post("setCell", param, com.didi.unifylogin.base.net.pojo.response.SetCellResponse.class, callback);
    }

    public void forgetPassword(com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam param,
                               RpcService.Callback<BaseLoginSuccessResponse> callback) {
        post("forgetPassword", param, BaseLoginSuccessResponse.class, callback);
    }

    public void signInByFace(com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam param,
                             RpcService.Callback<com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse> callback) {
        post("signInByFace", param, com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse.class, callback);
    }

    public void signInByIdentity(com.didi.unifylogin.base.net.pojo.request.SignInByIdentityParam param,
                                 RpcService.Callback<com.didi.unifylogin.base.net.pojo.response.SignInByIdentityResponse> callback) {
        post("signInByIdentity", param, com.didi.unifylogin.base.net.pojo.response.SignInByIdentityResponse.class, callback);
    }

    public void verifyCode(com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam param,
                           RpcService.Callback<com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse> callback) {
        post("verifyCode", param, com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse.class, callback);
    }

    public void rut(RutParam param, RpcService.Callback<RutResponse> callback) {
        post("rut", param, RutResponse.class, callback);
    }

    public void verifyPassword(VerifyPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        post("verifyPassword", param, BaseResponse.class, callback);
    }

    public void validate(Map<String, String> param, RpcService.Callback<BaseResponse> callback) {
        post("validate", param, BaseResponse.class, callback);
    }

    public void wander(WanderParam param, RpcService.Callback<BaseResponse> callback) {
        post("wander", param, BaseResponse.class, callback);
    }

    public void refreshTicket(RefreshTicketParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        post("refreshTicket", param, BaseLoginSuccessResponse.class, callback);
    }

    public void uploadLocation(Map<String, Object> param, RpcService.Callback<BaseResponse> callback) {
        post("uploadLocation", param, BaseResponse.class, callback);
    }

    public void generateQRCode(GenerateQRCodeParam param, RpcService.Callback<GenerateQRCodeResponse> callback) {
        post("generateQRCode", param, GenerateQRCodeResponse.class, callback);
    }

    public void scanQRCodeCallback(ScanQRCodeCallbackParam param, RpcService.Callback<BaseResponse> callback) {
        post("scanQRCodeCallback", param, BaseResponse.class, callback);
    }

    public void confirmQRCode(ConfirmQRCodeParam param, RpcService.Callback<BaseResponse> callback) {
        post("confirmQRCode", param, BaseResponse.class, callback);
    }

    public void confirmQRCodeLogin(ConfirmQRParam param, RpcService.Callback<BaseResponse> callback) {
        post("confirmQRCodeLogin", param, BaseResponse.class, callback);
    }

    public void queryQRCodeStatus(QRCodeBaseParam param, RpcService.Callback<QRCodeStatusResponse> callback) {
        post("queryQRCodeStatus", param, QRCodeStatusResponse.class, callback);
    }

    public void cancelLoginQRCode(QRCodeBaseParam param, RpcService.Callback<QRCodeStatusResponse> callback) {
        post("cancelLoginQRCode", param, QRCodeStatusResponse.class, callback);
    }

    public void queryUserInfoBySessionId(QRCodeBaseParam param, RpcService.Callback<QueryUidBySessionIdResponse> callback) {
        post("queryUserInfoBySessionId", param, QueryUidBySessionIdResponse.class, callback);
    }

    private <T> void post(final String method, final Object param, final Class<T> type,
                          final RpcService.Callback<T> callback) {
        final String url = System.getProperty("didi.passport.server", "https://passport.invalid") + "/passport/login/v5/" + method;
        final String body = GSON.toJson(param);
        EXECUTOR.execute(() -> {
            try {
                final T result = GSON.fromJson(request(url, body), type);
                MAIN.post(() -> callback.onSuccess(result));
            } catch (final IOException | RuntimeException e) {
                final IOException io = e instanceof IOException ? (IOException) e : new IOException(e);
                MAIN.post(() -> callback.onFailure(io));
            }
        });
    }

    private static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
