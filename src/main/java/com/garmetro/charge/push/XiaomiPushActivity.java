/*
 * Handles a tapped Xiaomi notification. It reads the MiPushMessage from the intent and hands its
 * content to the dispatcher. It also registers a one-shot listener that, once a Xiaomi push body
 * arrives, makes sure the launcher is running and routes to the body's link_content url.
 */
package com.garmetro.charge.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.log.Logger;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.MessageDispatcher;
import com.didi.thanos.cf.RouteUtil;
import com.garmetro.charge.launch.LocalLauncherActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiPushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the click is dispatched below.
        registerMsg();
        Intent intent = getIntent();
        try {
            MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (miPushMessage != null) {
                String rom = miPushMessage.getContent();
                // Empty content returns without finish, so the activity stays open.
                if (TextUtils.isEmpty(rom)) return;
                MessageDispatcher.getInstance().dispatchMessageClicked(this, rom, DPushType.XIAOMI_PUSH.getName());
                // The activity finishes only after a non-empty message has been dispatched.
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerMsg() {
        DPushLisenter pushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.XIAOMI_PUSH;
            }

            @Override
            public void pushBody(DPushBody dPushBody) {
                // A null body returns before the try, so the finally block does not run and the
                // listener stays registered.
                if (dPushBody.getData() == null) {
                    return;
                }
                try {
                    // The launcher is started before routing so the target page opens above the
                    // app.
                    tryToStartMainActivity();
                    JSONObject json = new JSONObject(new String(dPushBody.getData()));
                    if (json.has("link_content")) {
                        // link_content is read as a string and parsed again as JSON.
                        JSONObject linkContent = new JSONObject(json.optString("link_content"));
                        if (linkContent.has("url")) {
                            String url = linkContent.optString("url");
                            RouteUtil.jump(XiaomiPushActivity.this, url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In the finally block, this is the listener itself, so it is unregistered
                    // after its first non-null body whether or not parsing succeeds.
                    DPushManager.getInstance().unregisterPush(this);
                }
            }

            @Override
            public String topic() {
                return "";
            }

        };
        DPushManager.getInstance().registerPush(pushListener);
    }

    public void tryToStartMainActivity() {
        if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
            Logger.easylog("MainActivity", "MainActivity is not running, start it.");
            Intent intent = new Intent(this, LocalLauncherActivity.class);
            // NEW_TASK and SINGLE_TOP reuse a launcher already at the top of its task rather than
            // stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

}
