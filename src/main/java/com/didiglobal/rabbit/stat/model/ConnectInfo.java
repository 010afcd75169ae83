/*
 * Snapshot of one connection's addresses, ports, proxy, protocol and reuse flag. It is built
 * either from a few known values or read from the socket of an established connection.
 */
package com.didiglobal.rabbit.stat.model;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;

import okhttp3.Connection;
import okhttp3.Protocol;

public class ConnectInfo {

    public final int localPort;
    public final int remotePort;
    public final Proxy proxy;
    public final Protocol protocol;
    public final InetAddress remoteAddress;
    public final InetAddress localAddress;
    public final boolean connReused;

    public  ConnectInfo(Proxy proxy, Protocol protocol, InetAddress remoteAddress) {
        this.proxy = proxy;
        this.protocol = protocol;
        this.connReused = false;
        // For info built without a socket, -1 marks the ports as unknown and localAddress stays
        // null.
        this.localPort = -1;
        this.remotePort = -1;
        this.localAddress = null;
        this.remoteAddress = remoteAddress;
    }

    public ConnectInfo(Connection chain, boolean reported) {
        Socket socket = chain.socket();
        this.localPort = socket.getLocalPort();
        this.remotePort = socket.getPort();
        this.proxy = chain.route().proxy();
        this.protocol = chain.protocol();
        this.remoteAddress = socket.getInetAddress();
        this.localAddress = socket.getLocalAddress();
        // The caller's flag is stored unchanged as connReused.
        this.connReused = reported;
    }
}
