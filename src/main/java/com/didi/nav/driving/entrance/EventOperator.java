/*
 * Singleton EventBus subscriber that turns the IM floating window off when a page with status 3 or
 * 5 is entered and back on when such a page is left; other statuses are ignored. It acts only once
 * registered with an EventBus, which this class does not do itself.
 */
package com.didi.nav.driving.entrance;

import com.didi.beatles.im.access.IMEngine;
import com.didi.nav.driving.sdk.base.event.PageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventOperator {

    private EventOperator() {
    }

    static EventOperator getInstance() {
        return EventOperator.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final EventOperator INSTANCE = new EventOperator();
    }

    /**
     * MAIN mode makes EventBus deliver on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEnter(PageEvent pageEvent) {
        if (pageEvent == null) {
            return;
        }

        if (pageEvent.enter) {
            if (pageEvent.status == 3 || pageEvent.status == 5) {
                IMEngine.enableImFloatWindow(false);
            }
        } else {
            if (pageEvent.status == 3 || pageEvent.status == 5) {
                IMEngine.enableImFloatWindow(true);
            }
        }
    }
}
