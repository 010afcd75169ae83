/*
 * Stand-in for the IM SDK's chat page bottom bar base: a bar view put under the message list that
 * tells its listener what the user sends. The SDK's panels (more actions, emoji, common words,
 * voice) are not here: a bar only types and sends text, so there is nothing to shrink or close.
 */
package com.didi.beatles.im.views.bottombar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.didi.beatles.im.access.IMBusinessConfig;
import com.didi.beatles.im.access.action.IMActionItem;
import com.didi.beatles.im.api.entity.IMSessionExtendInfo;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.protocol.host.IMActionInvokeEnv;
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn;
import com.didi.beatles.im.protocol.model.IMBottomGuideConfig;
import com.didi.beatles.im.protocol.model.IMTabActionItem;

import java.util.List;

public abstract class IMBaseBottomBar {

    public interface BottomBarListener {
        void onTextMessageSend(String msg, int type, int wordType);

        void sendTextMessage(String msg, int type, Object extra);

        void sendVoiceMessage(String audioPath, long duration);

        void onEditFocus();

        void handleEvent();

        void sendEmoji(String id, String emojiKey, String emojiDesc);

        void showAddCustomWordDialog(String text, int source, int num);

        List<IMActionItem> getSystemAction();

        List<IMActionItem> interceptMoreAction(List<IMActionItem> actionItems);

        IMActionInvokeReturn invokeAction(IMActionItem item, IMActionInvokeEnv invokeEnv);

        List<IMBottomGuideConfig> getBottomGuideConfigList();

        List<IMSessionExtendInfo.BottomTabInfo> getBottomTabList();

        IMActionInvokeReturn invokeTabAction(IMTabActionItem item, IMActionInvokeEnv invokeEnv);
    }

    protected final Activity activity;
    protected BottomBarListener listener;
    protected IMSession session;
    private View view;

    protected IMBaseBottomBar(Activity activity) {
        this.activity = activity;
    }

    /** The bar's view. */
    protected abstract View createView(ViewGroup parent);

    public static IMBaseBottomBar instantiate(Activity activity, Class<? extends IMBaseBottomBar> barClass) {
        try {
            return barClass.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static IMBaseBottomBar instantiate(Activity activity, String className) {
        try {
            return instantiate(activity, Class.forName(className).asSubclass(IMBaseBottomBar.class));
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    public void setBottomBarData(IMSession session, IMBusinessParam param, IMBusinessConfig config, int businessId) {
        this.session = session;
    }

    public void setActivityFrom(int source) {
    }

    public void attachToParent(ViewGroup parent) {
        if (parent != null) {
            view = createView(parent);
            parent.addView(view);
        }
    }

    public void dettachFromParent() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public void setBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public void onActivityCreate() {
    }

    public void onStatusChanged(IMSession session) {
        this.session = session;
    }

    /** Recommended words shown over the bar: none are shown here. */
    public void setRecommendInfo(String recommend) {
    }

    public void shrinkBottomBarByRecycle() {
    }

    public void shrinkBottomBar() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onDestroyView() {
        dettachFromParent();
    }

    public void onDestroy() {
        dettachFromParent();
        listener = null;
    }
}
