/*
 * Stand-in for the hybrid base library's utilities (package com.garmetro.garvilix.hybrid.util has no first-commit source): written from the app's callers.
 */
package com.garmetro.garvilix.hybrid.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

    /**
     * The host of the URL cut to its last (level + 1) labels: level 1 gives "example.com" for
     * "https://a.b.example.com/x"; a host with no more labels than that is returned whole.
     */
    public static String getDomain(String url, int level) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] labels = host.split("\\.");
        int keep = level + 1;
        if (labels.length <= keep) {
            return host;
        }
        StringBuilder domain = new StringBuilder();
        for (int i = labels.length - keep; i < labels.length; i++) {
            if (domain.length() > 0) {
                domain.append('.');
            }
            domain.append(labels[i]);
        }
        return domain.toString();
    }
}
