/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.config has no first-commit source): written from the app's callers.
 */
package com.didi.raven.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The config keys of a guard that go into each record: phone, uid, oid, app id, city, version.
 */
public final class RavenConfigKey {

    public static final List<String> configKeyList = Collections.unmodifiableList(
            Arrays.asList("p", "uid", "oid", "aid", "cid", "av", "lang"));

    private RavenConfigKey() {
    }
}
