package com.didi.hawaii.libdebugwatcher;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int navi_marker_location = 2131232970;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131820761;

        private string() {}
    }
}
