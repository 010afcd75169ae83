/*
 * Stand-in for the older HTTP engine's (didihttp) route: an address and the socket address
 * (one resolved IP and port) to connect to.
 */
package didihttp;

import java.net.InetSocketAddress;

public final class Route {
    private final Address address;
    private final InetSocketAddress socketAddress;

    public Route(Address address, InetSocketAddress socketAddress) {
        this.address = address;
        this.socketAddress = socketAddress;
    }

    public Address address() {
        return address;
    }

    public InetSocketAddress socketAddress() {
        return socketAddress;
    }
}
