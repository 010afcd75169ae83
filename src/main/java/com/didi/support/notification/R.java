package com.didi.support.notification;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int support_notification_business;
        public static final int support_notification_foreground_service;
        public static final int support_notification_new_message;
        public static final int support_notification_other;
        public static final int support_notification_upgrade_download;

        static {
            support_notification_business = 2131822732;
            support_notification_foreground_service = 2131822733;
            support_notification_new_message = 2131822734;
            support_notification_other = 2131822735;
            support_notification_upgrade_download = 2131822736;
        }
    }
}
