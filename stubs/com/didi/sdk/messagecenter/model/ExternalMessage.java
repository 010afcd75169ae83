/*
 * Stand-in for the push SDK's external (vendor channel) message: its body and the handler that a
 * subscriber registers for clicks, notification arrivals and pass-through messages.
 */
package com.didi.sdk.messagecenter.model;

public class ExternalMessage {
    public String body;

    public ExternalMessage(String body) {
        this.body = body;
    }

    public abstract static class Handler {
        public final int notificationIcon;

        public Handler(int notificationIcon) {
            this.notificationIcon = notificationIcon;
        }

        protected void onMessageClick(ExternalMessage message) {
        }

        /** The channel's side: a message of the subscribed type arrived (pass-through or shown). */
        public final void deliver(ExternalMessage message, boolean passThrough) {
            if (passThrough) {
                onPassThroughMessageArrive(message);
            } else {
                onNotifyMessageArrive(message);
            }
        }

        /** The channel's side: the user tapped the message's notification. */
        public final void deliverClick(ExternalMessage message) {
            onMessageClick(message);
        }

        protected abstract void onNotifyMessageArrive(ExternalMessage message);

        protected abstract void onPassThroughMessageArrive(ExternalMessage message);
    }
}
