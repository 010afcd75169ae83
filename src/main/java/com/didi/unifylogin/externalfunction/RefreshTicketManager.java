/*
 * Refreshes the stored login ticket in the background. It sends the current ticket in a
 * RefreshTicketParam with the undefined scene. It stores the returned ticket only when the server
 * reports success and the stored ticket has not changed meanwhile. Any other outcome, a network
 * failure included, is just logged and leaves the stored ticket as it was.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.RefreshTicketParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Exchanges the signed-in ticket for a fresh one and keeps it; a failed exchange keeps the old one.
 */
public class RefreshTicketManager {

    private static final String TAG = "RefreshTicketManager";

    public void refreshTicket(Context context) {
        // Captured before the request so the callback can tell whether the stored ticket changed
        // while the request was in flight.
        final String ticket = LoginStore.getInstance().getToken();
        RefreshTicketParam param = new RefreshTicketParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum())
                .setTicket(ticket);
        LoginModel.getNet(context).refreshTicket(param, new RpcService.Callback<BaseLoginSuccessResponse>() {
            @Override
            public void onSuccess(BaseLoginSuccessResponse response) {
                // a logout in the meantime wins over the refreshed ticket
                if (response != null && response.errno == 0 && ticket.equals(LoginStore.getInstance().getToken())) {
                    // Example: the ticket A is sent and, while waiting, a logout replaces it; A no
                    // longer equals the stored value, so the new ticket is dropped and only
                    // logged.
                    LoginStore.getInstance().setAndSaveToken(response.ticket);
                } else {
                    LoginLog.write(TAG, "refresh not applied: " + (response == null ? "null" : response.errno));
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write(TAG, "refresh failed: " + e.getMessage());
            }
        });
    }

    public void refreshTicket(final Context context, long delay) {
        // The refresh runs on the UI thread handler after the delay, holding the context until
        // then.
        UiThreadHandler.postDelayed(() -> refreshTicket(context), delay);
    }
}
