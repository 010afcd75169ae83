package com.didichuxing.apollo.swarm;

public final class R {

    public static final class drawable {
        public static final int swarm = 0x7f080bc9;
        private drawable() {}
    }

    public static final class string {
        public static final int label_of_swarm_launcher_bundle_activity = 0x7f11038e;
        public static final int label_of_swarm_launcher_bundle_list_activity = 0x7f11038f;
        private string() {}
    }

    private R() {}
}
