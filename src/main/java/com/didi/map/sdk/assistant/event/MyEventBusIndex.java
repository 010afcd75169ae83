/*
 * Precomputed subscriber index for greenrobot EventBus. It maps each subscriber class to the
 * handler methods EventBus should call and the event type each handler takes. The static block
 * fills the map once, at class load. EventBus then asks getSubscriberInfo about each class it
 * registers. Every method name and event type listed here must match a @Subscribe method on that
 * class, such as onAssistantAccountEvent in BaseOrangePresenter.
 */
package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<>();

        // The true argument is SimpleSubscriberInfo's shouldCheckSuperclass flag, which lets
        // EventBus go on to the superclass after this entry.
        putIndex(new SimpleSubscriberInfo(BaseOrangePresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAssistantAccountEvent", AssistantAccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(NaviAssistManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("actionExecuteResult", ActionExecEvent.class),
                new SubscriberMethodInfo("needRestart", RestartEvent.class),
                new SubscriberMethodInfo("needMultiTurn", MultiTurnEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(VoiceManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMultiTurnFinishEvent", MultiTurnFinishEvent.class),
        }));

    }

    /**
     * Entries are keyed by the class the info reports. A second entry for the same class would
     * replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes without an entry get null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
