/*
 * Stand-in for the older HTTP engine's (didihttp) target address: the URL and the socket factory
 * used to reach it.
 */
package didihttp;

import javax.net.SocketFactory;

public final class Address {
    private final HttpUrl url;
    private final SocketFactory socketFactory;

    public Address(HttpUrl url, SocketFactory socketFactory) {
        this.url = url;
        this.socketFactory = socketFactory;
    }

    public HttpUrl url() {
        return url;
    }

    public SocketFactory socketFactory() {
        return socketFactory;
    }
}
