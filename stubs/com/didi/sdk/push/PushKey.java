/*
 * Stand-in for the push SDK's listener key: a message kind (app push or plain push) and its type.
 */
package com.didi.sdk.push;

import java.util.Objects;

public final class PushKey {
    private final boolean appPush;
    private final int type;

    private PushKey(boolean appPush, int type) {
        this.appPush = appPush;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushKey)) {
            return false;
        }
        PushKey other = (PushKey) o;
        return appPush == other.appPush && type == other.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(appPush, type);
    }

    public static final class Creator {
        private Creator() {
        }

        public static PushKey createAppPushMsgKey(int type) {
            return new PushKey(true, type);
        }

        public static PushKey createPushMsgKey(int type) {
            return new PushKey(false, type);
        }
    }
}
