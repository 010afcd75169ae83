/*
 * Stand-in for the older HTTP engine's (didihttp) URL type: host and path of a parsed URL.
 */
package didihttp;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUrl {
    private final URL url;

    private HttpUrl(URL url) {
        this.url = url;
    }

    public static HttpUrl parse(String url) {
        try {
            return new HttpUrl(new URL(url));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String host() {
        return url.getHost();
    }

    public String hostAndPath() {
        return url.getHost() + url.getPath();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
